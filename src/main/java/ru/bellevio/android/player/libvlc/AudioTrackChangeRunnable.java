/*
 * PlayerEventListener posts this to the player handler when an audio stream is added. When run, it
 * hands the player a callback that applies the stored track id.
 */
package ru.bellevio.android.player.libvlc;

final class AudioTrackChangeRunnable implements Runnable {
    final PlayerEventListener parent;
    final VlcVideoActivity activity;
    final int trackIndex;

    AudioTrackChangeRunnable(PlayerEventListener playerEventListener, VlcVideoActivity activity, int trackIndex) {
        this.parent = playerEventListener;
        this.activity = activity;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void run() {
        activity.playerHolder.withPlayer(new AudioTrackApplyCallback(this));
    }
}
