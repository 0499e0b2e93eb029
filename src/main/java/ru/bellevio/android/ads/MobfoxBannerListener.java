/*
 * Maps Mobfox banner events onto the controller's AdStateListener: a loaded banner resets the
 * rotation, while an error or no fill advances it; clicks, closes and finish are ignored.
 */
package ru.bellevio.android.ads;

import com.mobfox.sdk.banner.Banner;

final class MobfoxBannerListener implements Banner.Listener {

    final MobfoxBannerController controller;

    MobfoxBannerListener(MobfoxBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBannerClicked(Banner banner) {
    }

    @Override
    public final void onBannerClosed(Banner banner) {
    }

    @Override
    public final void onBannerError(Banner banner, Exception e) {
        controller.notifyAdvance();
    }

    @Override
    public final void onBannerFinished() {
    }

    @Override
    public final void onBannerLoaded(Banner banner) {
        controller.notifyReset();
    }

    @Override
    public final void onNoFill(Banner banner) {
        // No fill is handled the same as an error.
        controller.notifyAdvance();
    }
}
