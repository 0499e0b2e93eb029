/*
 * Holds the position and playing flag saved by SavePlaybackStateCallback and reapplied by
 * RestorePlaybackStateCallback.
 */
package ru.bellevio.android.player.libvlc;

final class PlaybackState {

    public float position;
    public boolean playing;

    PlaybackState() {
    }
}
