/*
 * Reports isPlaying for ControlMessageCallback, which hides the controls only while playback runs.
 */
package ru.bellevio.android.player;

final class PlayingQuery implements PlayerQuery<Boolean> {
    private ControlMessageCallback handler;

    PlayingQuery(ControlMessageCallback h) {
        super();
        handler = h;
    }

    @Override
    public final Boolean apply(PlayerControl playerControl) {
        return playerControl.isPlaying();
    }
}
