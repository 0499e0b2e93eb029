/*
 * Wraps an AdMob AdView as an AdController. createView inflates the layout, finds the AdView and
 * requests an ad at once. resume retries the request when consent blocked it. Load results reach
 * the AdStateListener through BannerAdListener.
 */
package ru.bellevio.android.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.xbele.stplayer.R;
import ru.bellevio.android.iptv.common.ViewIds;

/**
 * Controls an AdView banner. BannerAdListener applies backgroundResId when an ad loads and clears
 * the background when it closes.
 */
public final class BannerController extends AdController {

    final int backgroundResId;
    AdView adView;
    private final int layoutId;
    /**
     * True once a request was sent; false while AdRequestFactory refuses to build one, so resume
     * tries again.
     */
    private boolean adLoaded;

    public BannerController() {
        // Default layout with backgroundResId 0, so loading an ad sets no background.
        this(R.layout.banner, 0);
    }

    public BannerController(int layoutId, int backgroundResId) {
        this.layoutId = layoutId;
        this.backgroundResId = backgroundResId;
    }

    private void requestAd() {
        AdRequest adRequest = AdRequestFactory.buildAdRequest();

        adLoaded = adRequest != null;

        if (adLoaded) {
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd(adRequest);
        }
    }

    @Override
    public final View getView() {
        return adView;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(layoutId, container, attachToRoot);
        // The layout root may be the AdView itself, or a view that contains one under the banner
        // id.
        adView = view instanceof AdView ? (AdView) view : view.findViewById(ViewIds.banner);
        requestAd();
        return view;
    }

    @Override
    public final void pause() {
        if (adView != null)
            adView.pause();
    }

    @Override
    public final void resume() {
        if (adView != null) {
            adView.resume();
            if (!adLoaded) {
                requestAd();
            }
        }
    }

    @Override
    public final void destroy() {
        if (adView != null)
            adView.destroy();
    }
}
