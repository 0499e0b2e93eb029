/*
 * AdController for a Mobfox banner: createView inflates its layout, finds the Banner, attaches a
 * MobfoxBannerListener and starts loading; pause and resume pass to the banner's own lifecycle
 * methods.
 */
package ru.bellevio.android.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobfox.sdk.banner.Banner;
import com.xbele.stplayer.R;
import ru.bellevio.android.iptv.common.ViewIds;

public final class MobfoxBannerController extends AdController {

    private final int layoutId;
    /**
     * Set in createView; pause and resume do nothing before then.
     */
    private Banner banner;

    public MobfoxBannerController() {
        layoutId = R.layout.mobfox_banner;
    }

    @Override
    public final View getView() {
        return banner;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(layoutId, container, attachToRoot);
        // The layout must hold a view with the banner id, or banner is null and the next line
        // throws.
        banner = view.findViewById(ViewIds.banner);
        banner.setListener(new MobfoxBannerListener(this));
        banner.load();
        // Returns the inflated root, which is the container when attachToRoot is true, while
        // getView returns the banner itself.
        return view;
    }

    @Override
    public final void pause() {
        if (banner != null) {
            banner.onPause();
        }
    }

    @Override
    public final void resume() {
        if (banner != null) {
            banner.onResume();
        }
    }

    @Override
    public final void destroy() {
    }
}
