/*
 * Reads on the player side whether playback is running and hands the result to updatePlayButton,
 * which applies it on the UI thread.
 */
package ru.bellevio.android.player;

final class PlayStateUpdater implements ControlAction {

    final MediaControllerView view;

    PlayStateUpdater(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void execute(PlayerControl control) {
        view.updatePlayButton(control.isPlaying());
    }
}
