package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

/**
 * Hands the media to the player and starts playback. The player keeps its own reference, so
 * this one is released.
 */
final class LoadMediaCallback implements PlayerConsumer {
    final VlcVideoActivity activity;
    final Media media;

    LoadMediaCallback(VlcVideoActivity activity, Media media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public final void accept(MediaPlayer mediaPlayer) {
        mediaPlayer.setMedia(media);
        media.release();
        mediaPlayer.play();
    }
}
