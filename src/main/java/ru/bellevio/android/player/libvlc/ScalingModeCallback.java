/*
 * Hands the stored VideoCodec to a TrackAdapter through setCodec when called. The argument must be
 * a TrackAdapter, or the cast throws ClassCastException.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.common.function.Callback;

final class ScalingModeCallback implements Callback {
    final VlcVideoActivity activity;
    final VideoCodec scalingMode;

    ScalingModeCallback(VlcVideoActivity activity, VideoCodec videoCodec) {
        this.activity = activity;
        this.scalingMode = videoCodec;
    }

    @Override
    public void call(Object object) {
        TrackAdapter adapter = (TrackAdapter) object;
        adapter.setCodec(scalingMode);
    }
}
