// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads banner). No ad service is
// reached: a load shows a plain labelled box and reports it, or reports a network error while the
// device is offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {

    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * On the main looper: shows the box, labelled "Ad" or "Ad (non-personalized)" as the request's
     * AdMobAdapter extras ask, and calls the listener's onAdLoaded(); offline, onAdFailedToLoad(2).
     */
    public void loadAd(final AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!isOnline(getContext())) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(2);
                    }
                    return;
                }
                Bundle extras = adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
                TextView label = new TextView(getContext());
                label.setText(extras != null && "1".equals(extras.getString("npa")) ? "Ad (non-personalized)" : "Ad");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(0xFF3949AB);
                removeAllViews();
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** Resumes; the stand-in's box needs no refresh. */
    public void resume() {
    }

    /** Pauses; the stand-in's box needs no refresh. */
    public void pause() {
    }

    /** Destroys: no later load shows or reports. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
