package ru.bellevio.android.player;

final class TogglePlayback implements ControlAction {

    final MediaControllerView view;

    TogglePlayback(MediaControllerView view1) {
        view = view1;
    }

    @Override
    public void execute(PlayerControl control) {
        // Only the play branch counts as user activity.
        if (control.isPlaying()) {
            control.skipForward();
        } else {
            control.play();
            view.notifyUserActivity();
        }
    }
}
