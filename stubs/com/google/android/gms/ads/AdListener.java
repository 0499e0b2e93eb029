// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads), under the short member
// names the ads code calls: the results of an ad load.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad loaded and shows. */
    public void a() {
    }

    /** The shown ad went away; the stand-in's ads never do. */
    public void c() {
    }

    /** @param errorCode 2 is a network error. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
