package ru.bellevio.android.player.libvlc;

import android.view.ViewGroup;

/**
 * Lets the video surface fill the window, or wrap its content, until the next surface layout.
 */
final class FitToScreenTask implements Runnable {
    final VlcVideoActivity activity;
    final boolean fit;

    FitToScreenTask(VlcVideoActivity activity, boolean fit) {
        this.activity = activity;
        this.fit = fit;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams lp = activity.videoSurface.getLayoutParams();
        lp.width = lp.height = fit ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        activity.videoSurface.setLayoutParams(lp);
    }
}
