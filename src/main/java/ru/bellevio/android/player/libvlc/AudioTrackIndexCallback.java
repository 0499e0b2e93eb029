/*
 * Passes a newly selected audio track id to a TrackAdapter. The object given to call must be a
 * TrackAdapter, or the cast throws.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.common.function.Callback;

final class AudioTrackIndexCallback implements Callback {
    final AudioTrackSelectCallback parent;
    final int trackId;

    AudioTrackIndexCallback(AudioTrackSelectCallback parent, int trackId) {
        this.parent = parent;
        this.trackId = trackId;
    }

    @Override
    public void call(Object object) {
        TrackAdapter adapter = (TrackAdapter) object;
        adapter.setAudioTrack(trackId);
    }
}
