package ru.bellevio.android.player;

final class MenuVisibilityAction implements ControlAction {

    final MediaControllerView view;

    MenuVisibilityAction(MediaControllerView mediaControllerView) {
        view = mediaControllerView;
    }

    @Override
    public void execute(PlayerControl control) {
        // Seekability is read on the player side, then applied to the menu on the UI thread.
        final boolean visible = control.isSeekable();
        view.runOnUiThread2(new MenuVisibilityRunnable(this, visible));
    }
}
