/*
 * Base fragment that shows an AdMob unified native ad in a view of computed height and reloads it
 * on a timer. loadAd starts an AdLoader whose AdLoadedCallback calls populateAd, and it queues
 * RefreshRunnable. The hidden flag from onHiddenChanged decides whether populateAd fills the views
 * at once or keeps the ad in pendingAd for showPendingAd. All delayed work runs on one Handler.
 */
package ru.bellevio.android.ads;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.xbele.stplayer.R;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.util.HiddenChangeListener;

public abstract class NativeAdFragment extends Fragment implements HiddenChangeListener {

    final static String TAG = NativeAdFragment.class.getSimpleName();

    /**
     * Static, so after one failed inflation no NativeAdFragment in the process inflates again and
     * onCreateView returns null.
     */
    private static boolean inflateFailed;
    /**
     * Bound to the looper of the thread that constructs the fragment; both runnables run there.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshRunnable = new RefreshRunnable(this);
    private final Runnable showRunnable = new PendingAdRunnable(this);
    private final int layoutId;
    private UnifiedNativeAdView adView = null;
    private String adUnitId;
    private boolean hidden;
    private UnifiedNativeAd pendingAd;
    /**
     * Set by the first successful loadAd and never cleared in this class; it decides whether
     * onHiddenChanged loads or waits.
     */
    private boolean adRequested;

    protected NativeAdFragment(String adUnitId) {
        this.layoutId = R.layout.native_ad;
        this.adUnitId = adUnitId;
    }

    private static int measureHeight(View view) {
        // Both specs 0 mean UNSPECIFIED with size 0, so the view reports the height its content
        // wants.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    void populateAd(UnifiedNativeAd nativeAd) {

        // Ads arriving after onDestroy or after failed inflation are dropped.
        if (adView == null) {
            return;
        }

        // Views are filled only while hidden is true; otherwise the newest ad replaces any earlier
        // pending one.
        if (!hidden) {
            pendingAd = nativeAd;
            return;
        }

        adView.setHeadlineView(adView.findViewById(ViewIds.fullscreen_ad_headline));
        adView.setBodyView(adView.findViewById(ViewIds.fullscreen_ad_body));
        adView.setCallToActionView(adView.findViewById(ViewIds.fullscreen_ad_button));
        adView.setIconView(adView.findViewById(ViewIds.fullscreen_ad_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body or call to action becomes INVISIBLE and keeps its space, while a missing
        // icon becomes GONE.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        adView.setVisibility(View.VISIBLE);
    }

    final void showPendingAd() {
        // The field is cleared before populateAd, which may store the same ad again if hidden is
        // false.
        final UnifiedNativeAd pendingAd = this.pendingAd;
        if (pendingAd != null) {
            this.pendingAd = null;
            populateAd(pendingAd);
        } else {
            loadAd();
        }
    }

    /**
     * Any queued refresh is cancelled before the next is posted 3540000 ms (59 minutes) ahead, so
     * at most one refresh is queued. A null request means the consent state blocks requests; then
     * nothing is queued and adRequested stays false, so the next show tries again.
     */
    final void loadAd() {
        AdRequest adRequest = AdRequestFactory.buildAdRequest();
        if (adRequest == null) {
            return;
        }

        // Results reach populateAd through AdLoadedCallback; failures go to NativeAdListener.
        new AdLoader.Builder(getContext(), adUnitId)
                .forUnifiedNativeAd(new AdLoadedCallback(this))
                .withAdListener(new NativeAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .b(true)
                        .a(0)
                        .b(2)
                        .build())
                .build()
                .loadAd(adRequest);

        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 3540000L);

        adRequested = true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // Removing both runnables stops a queued refresh or show from running after the fragment
        // is destroyed.
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(showRunnable);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned again without inflating.
        if (adView == null && !inflateFailed) {
            try {
                final View view = inflater.inflate(layoutId, container, false);
                adView = view instanceof UnifiedNativeAdView
                        ? (UnifiedNativeAdView) view
                        : view.findViewById(ViewIds.fullscreen_ad_layout);

                // body

                int bodyHeight = measureHeight(adView.findViewById(ViewIds.fullscreen_ad_body));

                // headline

                View headlineView = adView.findViewById(ViewIds.fullscreen_ad_headline);

                // icon

                ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) adView
                        .findViewById(ViewIds.fullscreen_ad_icon).getLayoutParams();

                // Uses the icon's declared layout height plus its vertical margins, so the icon
                // needs a fixed height in the layout.
                int iconHeight = iconParams.height + iconParams.topMargin + iconParams.bottomMargin;

                // Example: body 40, headline 30, icon 48+4+4=56, parent top margin 8 gives
                // 40+56+8=104; with padding 6 top and bottom the view height becomes 116.
                int height = bodyHeight + Math.max(measureHeight(headlineView), iconHeight)
                        + ((ViewGroup.MarginLayoutParams) ((RelativeLayout) headlineView.getParent())
                        .getLayoutParams()).topMargin;

                ViewGroup.LayoutParams adViewLayoutParams = adView.getLayoutParams();

                adViewLayoutParams.height = height + (adView.getPaddingTop() +
                        adView.getPaddingBottom());

                adView.setLayoutParams(adViewLayoutParams);
            } catch (Throwable t) {
                Log.w(TAG, t);
                inflateFailed = true;
            }
        }

        return adView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;

        // Cancels a show queued by an earlier change, so only the latest state acts.
        handler.removeCallbacks(showRunnable);
        if (hidden) {
            // Example: hidden becomes true after a load was requested; 400 ms later showPendingAd
            // shows the pending ad, or loads a new one if none arrived.
            if (adRequested) {
                handler.postDelayed(showRunnable, 400L);
            } else {
                showPendingAd();
            }
        }
        else if (!adRequested) {
            // Hidden becoming false only starts the first load.
            loadAd();
        }
    }
}
