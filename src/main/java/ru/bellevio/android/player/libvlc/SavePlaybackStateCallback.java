/*
 * Replaces savedState with a fresh record. The position is taken only when the key controller
 * reports a positive length and otherwise stays 0, which the restore step then skips. Whether
 * playback was running is always recorded.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class SavePlaybackStateCallback implements PlayerConsumer {
    final VlcVideoActivity activity;

    SavePlaybackStateCallback(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(MediaPlayer mediaPlayer) {
        activity.savedState = new PlaybackState();
        if (activity.keyController.getLength() > 0) {
            activity.savedState.position = mediaPlayer.getPosition();
        }
        activity.savedState.playing = activity.keyController.isPlaying();
    }
}
