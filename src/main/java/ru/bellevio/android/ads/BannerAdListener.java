/*
 * Reacts to AdMob banner events for a BannerController: a loaded ad reports success, and a failure
 * asks the rotation to advance.
 */
package ru.bellevio.android.ads;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
    final BannerController controller;

    BannerAdListener(BannerController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onAdLoaded() {
        // A backgroundResId of 0 sets no background.
        controller.adView.setBackgroundResource(controller.backgroundResId);
        controller.notifyReset();
    }

    @Override
    public final void onAdFailedToLoad(int reason) {
        controller.notifyAdvance();
    }

    @Override
    public final void onAdClosed() {
        controller.adView.setBackgroundResource(0);
    }
}
