/*
 * Sets the player's subtitle track to the id carried by the parent runnable. The call is skipped
 * when that track is already selected.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class SpuTrackApplyCallback implements PlayerConsumer {

    final SpuTrackChangeRunnable parent;

    SpuTrackApplyCallback(SpuTrackChangeRunnable spuTrackChangeRunnable) {
        this.parent = spuTrackChangeRunnable;
    }

    @Override
    public final void accept(MediaPlayer mediaPlayer) {
        if (mediaPlayer.getSpuTrack() != parent.trackIndex) {
            mediaPlayer.setSpuTrack(parent.trackIndex);
        }
    }
}
