/*
 * Finds the playable audio track that is active and switches to the one after it. The new id is
 * saved in the video options and pushed to the track adapter, and its name is posted to the UI.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class AudioTrackSelectCallback implements PlayerConsumer {
    final AudioTrackMenuListener parent;

    AudioTrackSelectCallback(AudioTrackMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void accept(MediaPlayer mediaPlayer) {
        MediaPlayer.TrackDescription[] descriptions = VlcVideoActivity.getPlayableAudioTracks(mediaPlayer);

        // If the list is empty or no id matches the active track, nothing switches, but the
        // controls are still shown.
        for (int index = 0; index < descriptions.length; index++) {
            MediaPlayer.TrackDescription description = descriptions[index];
            if (description.id == mediaPlayer.getAudioTrack()) {
                // Switch to the next track, wrapping around to the first one
                int next = (index + 1) % descriptions.length;
                // Example: with three tracks and the active one at index 2, next is (2 + 1) % 3 =
                // 0.
                int nextId = descriptions[next].id;
                mediaPlayer.setAudioTrack(nextId);
                parent.activity.options.getVideoOptions().setAudioTrack(nextId);
                parent.activity.notifyListener(new AudioTrackIndexCallback(this, nextId));

                String name = descriptions[next].name;
                parent.activity.uiHandler.post(new AudioTrackNameRunnable(this, name));

                // Without the break, getAudioTrack would now return nextId, so the next step would
                // match again and keep advancing.
                break;
            }
        }
        parent.activity.controllerFragment.showControlsWithDefaultTimeout();
    }
}
