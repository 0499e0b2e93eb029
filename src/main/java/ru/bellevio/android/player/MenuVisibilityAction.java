package ru.bellevio.android.player;

final class MenuVisibilityAction implements ControlAction {

    final MediaControllerView view;

    MenuVisibilityAction(MediaControllerView mediaControllerView) {
        view = mediaControllerView;
    }

    @Override
    public void execute(PlayerControl control) {
        // The track count is read on the player side, then applied to the menu on the UI thread.
        final boolean visible = control.hasOtherAudioTrack();
        view.runOnUiThread(new MenuVisibilityRunnable(this, visible));
    }
}
