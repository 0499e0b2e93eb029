// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads): the assets
// of a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The image's drawable. */
        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;

    /** Any asset but the headline may be null. */
    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
    }

    /** The headline. */
    public String getHeadline() {
        return headline;
    }

    /** The body text, or null. */
    public String getBody() {
        return body;
    }

    /** The icon, or null. */
    public Image getIcon() {
        return icon;
    }

    /** The call-to-action text, or null. */
    public String getCallToAction() {
        return callToAction;
    }
}
