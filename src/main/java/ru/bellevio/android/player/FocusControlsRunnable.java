package ru.bellevio.android.player;

final class FocusControlsRunnable implements Runnable {

    final MediaControllerView view;

    FocusControlsRunnable(MediaControllerView mediaControllerView) {
        view = mediaControllerView;
    }

    @Override
    public void run() {
        // Focus goes to channelsView, which the layout must contain, since it is used without a
        // null check.
        view.channelsView.requestFocus();
    }
}
