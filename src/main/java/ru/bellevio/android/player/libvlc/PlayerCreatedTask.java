package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.MediaPlayer;

/**
 * Attaches the new player to the surfaces on the UI thread, then loads the media. releasePlayer
 * undoes the attachment.
 */
final class PlayerCreatedTask implements Runnable {
    final VlcVideoActivity activity;
    final MediaPlayer player;

    PlayerCreatedTask(VlcVideoActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void run() {
        final IVLCVout vout = player.getVLCVout();
        vout.setVideoView(activity.videoSurface);
        vout.setSubtitlesView(activity.overlaySurface);
        vout.addCallback(activity.surfaceManager);
        vout.attachViews(activity.surfaceManager);
        activity.loadMedia();
    }
}
