/*
 * Sets the player's audio track to the id carried by the parent runnable. The call is skipped when
 * that track is already active, so re-adding a stream leaves playback untouched.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class AudioTrackApplyCallback implements PlayerConsumer {

    final AudioTrackChangeRunnable parent;

    AudioTrackApplyCallback(AudioTrackChangeRunnable audioTrackChangeRunnable) {
        this.parent = audioTrackChangeRunnable;
    }

    @Override
    public final void accept(MediaPlayer mediaPlayer) {
        if (mediaPlayer.getAudioTrack() != parent.trackIndex) {
            mediaPlayer.setAudioTrack(parent.trackIndex);
        }
    }
}
