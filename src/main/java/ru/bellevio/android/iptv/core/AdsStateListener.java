/*
 * Reacts to the channel list of AdsVideoActivity being shown or hidden by updating its
 * channelsShown flag. When the list shows, it removes the ad banner; when the list closes during a
 * pause, it adds the pause banner.
 */
package ru.bellevio.android.iptv.core;

import ru.bellevio.common.event.ResultListener;

final class AdsStateListener implements ResultListener<Boolean> {

    AdsStateListener(AdsVideoActivity adsVideoActivity) {
        this.videoActivity = adsVideoActivity;
    }

    final AdsVideoActivity videoActivity;

    @Override
    public final void onResult(Boolean channelsShown) {
        videoActivity.channelsShown = channelsShown;
        if (channelsShown) {
            videoActivity.removeAdBanner();
        }
        else if (videoActivity.paused) {
            videoActivity.addPauseBanner();
        }
    }
}
