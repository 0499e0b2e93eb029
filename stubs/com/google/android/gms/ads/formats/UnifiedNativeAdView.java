// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAdView (Google Mobile Ads): the
// layout that shows a native ad's assets.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView;
    private View callToActionView;
    private View iconView;
    private View bodyView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the headline view. */
    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    /** Registers the call-to-action view. */
    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    /** Registers the icon view. */
    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    /** Registers the body view. */
    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    /** Binds the ad's clicks to the registered views; the stand-in's ad has nothing to open. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }

    /** Destroys; the stand-in holds nothing to free. */
    public void destroy() {
    }
}
