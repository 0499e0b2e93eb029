package ru.bellevio.android.iptv.core;

import ru.bellevio.lib.event.ValueListener;

final class AdsStateListener implements ValueListener<Boolean> {

    AdsStateListener(AdsVideoActivity adsVideoActivity) {
        this.videoActivity = adsVideoActivity;
    }

    final AdsVideoActivity videoActivity;

    @Override
    public final void onValueChanged(Boolean b) {
        videoActivity.channelsShown = b;
        if (b) {
            videoActivity.suspendPlayback();
        }
        else if (videoActivity.paused) {
            videoActivity.createPlayer();
        }
    }
}
