/*
 * PlayerEventListener posts this to the player handler when a text stream is added. When run, it
 * gives the player a callback that applies the stored subtitle track id.
 */
package ru.bellevio.android.player.libvlc;

final class SpuTrackChangeRunnable implements Runnable {
    final PlayerEventListener parent;
    final VlcVideoActivity activity;
    final int trackIndex;

    SpuTrackChangeRunnable(PlayerEventListener parent, VlcVideoActivity activity, int trackIndex) {
        this.parent = parent;
        this.activity = activity;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void run() {
        activity.playerHolder.withPlayer(new SpuTrackApplyCallback(this));
    }
}
