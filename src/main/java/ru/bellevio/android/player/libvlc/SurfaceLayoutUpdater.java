package ru.bellevio.android.player.libvlc;

import android.view.ViewGroup;

/**
 * Applies the computed size to the video surface and the overlay surface, only when it changed.
 */
final class SurfaceLayoutUpdater implements Runnable {
    final VideoSurfaceLayout layout;
    final ViewGroup.LayoutParams lp;
    final int initialWidth;
    final int initialHeight;

    SurfaceLayoutUpdater(VideoSurfaceLayout layout, ViewGroup.LayoutParams lp, int initialWidth, int initialHeight) {
        this.layout = layout;
        this.lp = lp;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
    }

    @Override
    public final void run() {
        if (lp.width != initialWidth || lp.height != initialHeight) {
            layout.videoSurface.setLayoutParams(lp);
            layout.overlaySurface.setLayoutParams(lp);
        }
    }
}
