/*
 * Player-side handler for pause and stop keys. It pauses only when playing, and only then reports
 * user activity.
 */
package ru.bellevio.android.player;

final class PauseIfPlaying implements ControlAction {

    final MediaControllerView view;

    PauseIfPlaying(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void execute(PlayerControl control) {
        if (control.isPlaying()) {
            control.pause();
            view.notifyUserActivity();
        }
    }
}
