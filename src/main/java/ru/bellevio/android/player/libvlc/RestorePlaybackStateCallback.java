/*
 * Reapplies savedState to the player. It seeks only to a saved position above zero on media with a
 * positive length, and pauses when the state was saved as not playing. savedState must be set
 * before this runs.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class RestorePlaybackStateCallback implements PlayerConsumer {
    final VlcVideoActivity activity;

    RestorePlaybackStateCallback(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(MediaPlayer mediaPlayer) {
        if (Float.compare(activity.savedState.position, 0.0F) > 0) {
            // Media whose length is zero or less is not seeked, even if a position was saved.
            if (mediaPlayer.getLength() > 0L) {
                mediaPlayer.setPosition(activity.savedState.position);
            }
        }

        if (!activity.savedState.playing) {
            activity.keyController.pause();
        }

    }
}
