/*
 * Passes each native ad delivered by the AdLoader to NativeAdFragment.populateAd, which shows it
 * or keeps it as pending.
 */
package ru.bellevio.android.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

final class AdLoadedCallback implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final NativeAdFragment fragment;

    AdLoadedCallback(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        fragment.populateAd(nativeAd);
    }
}
