/*
 * Each click advances the stored aspect ratio to the next one in order. It then updates the track
 * adapter, re-lays out the video surface, shows the controls and posts the new mode's label.
 */
package ru.bellevio.android.player.libvlc;

import android.view.View;

import ru.bellevio.android.iptv.common.util.AspectRatio;

final class AspectRatioClickListener implements View.OnClickListener {

    final VlcVideoActivity activity;

    AspectRatioClickListener(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The index wraps around, so the last value (ordinal length - 1) gives (length - 1 + 1) %
        // length = 0, which is the first value.
        AspectRatio mode =
                AspectRatio.fromValue(((activity.options.getVideoOptions().getAspectRatio().ordinal() + 1) % AspectRatio.values().length));
        activity.options.getVideoOptions().setAspectRatio(mode);

        activity.notifyListener(new AspectRatioSelectedCallback(this, mode));
        activity.surfaceManager.refreshLayout();
        activity.controllerFragment.showControlsWithDefaultTimeout();
        activity.uiHandler.post(new AspectRatioUpdateRunnable(this));
    }

}
