/*
 * Stores a chosen aspect ratio and, when called, hands it to a TrackAdapter.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.common.function.Callback;

final class AspectRatioSelectedCallback implements Callback {
    final AspectRatioClickListener parent;
    final AspectRatio aspectRatio;

    AspectRatioSelectedCallback(AspectRatioClickListener parent, AspectRatio aspectRatio) {
        this.parent = parent;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void call(Object object) {
        // The argument must be a TrackAdapter, or the cast throws ClassCastException.
        TrackAdapter adapter = (TrackAdapter) object;
        adapter.setAspectRatio(aspectRatio);
    }
}
