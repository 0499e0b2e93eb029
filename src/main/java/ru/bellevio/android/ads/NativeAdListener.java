/*
 * Native ad listener whose failure callback does nothing; after a failed load the refresh queued
 * by loadAd tries again.
 */
package ru.bellevio.android.ads;

import com.google.android.gms.ads.AdListener;

final class NativeAdListener extends AdListener {

    final NativeAdFragment fragment;

    NativeAdListener(NativeAdFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }
}
