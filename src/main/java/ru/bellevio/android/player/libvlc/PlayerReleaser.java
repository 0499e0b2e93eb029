package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

/**
 * Releases the media and then the player, on the release thread.
 */
final class PlayerReleaser implements Runnable {
    final VlcVideoActivity activity;
    final MediaPlayer player;

    PlayerReleaser(VlcVideoActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void run() {
        VlcVideoActivity.releaseMedia(player);
        player.release();
    }
}
