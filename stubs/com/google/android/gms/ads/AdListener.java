// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): the results of an ad
// load.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad loaded and shows. */
    public void onAdLoaded() {
    }

    /** The shown ad went away; the stand-in's ads never do. */
    public void onAdClosed() {
    }

    /** @param errorCode 2 is a network error. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
