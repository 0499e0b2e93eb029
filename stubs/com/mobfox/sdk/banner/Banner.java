// Stand-in for com.mobfox.sdk.banner.Banner (Mobfox banner SDK). No ad service is reached: a load
// shows a plain labelled box and reports it, or reports an error while the device is offline.
package com.mobfox.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

public class Banner extends FrameLayout {

    public interface Listener {
        void onBannerError(Banner banner, Exception e);

        void onBannerLoaded(Banner banner);

        void onBannerClosed(Banner banner);

        void onBannerFinished();

        void onBannerClicked(Banner banner);

        void onNoFill(Banner banner);
    }

    private Listener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * On the main looper: shows the box labelled "Ad" and calls onBannerLoaded; offline,
     * onBannerError.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    if (listener != null) {
                        listener.onBannerError(Banner.this, new IOException("No network connection"));
                    }
                    return;
                }
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(0xFF00796B);
                removeAllViews();
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onBannerLoaded(Banner.this);
                }
            }
        });
    }

    /** The stand-in's box needs no refresh to pause. */
    public void onPause() {
    }

    public void onResume() {
    }
}
