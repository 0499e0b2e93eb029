/*
 * Shows a selected audio track's name as a timed message. AudioTrackSelectCallback posts it to the
 * UI handler after switching tracks.
 */
package ru.bellevio.android.player.libvlc;

final class AudioTrackNameRunnable implements Runnable {
    final AudioTrackSelectCallback parent;
    final String trackName;

    AudioTrackNameRunnable(AudioTrackSelectCallback parent, String trackName) {
        this.parent = parent;
        this.trackName = trackName;
    }

    @Override
    public final void run() {
        parent.parent.activity.showTimedMessage(trackName);
    }
}
