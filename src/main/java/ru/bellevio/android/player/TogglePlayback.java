/*
 * Player-side play/pause toggle. It pauses when playing, otherwise starts playback and reports
 * user activity; pausing reports nothing.
 */
package ru.bellevio.android.player;

final class TogglePlayback implements ControlAction {

    final MediaControllerView view;

    TogglePlayback(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void execute(PlayerControl control) {
        if (control.isPlaying()) {
            control.pause();
        } else {
            control.play();
            view.notifyUserActivity();
        }
    }
}
