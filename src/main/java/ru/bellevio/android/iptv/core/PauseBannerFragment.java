/*
 * An ad fragment shown while playback is paused, using a banner controller with the pause banner
 * layout and a black color resource.
 */
package ru.bellevio.android.iptv.core;

import com.xbele.stplayer.R;

import ru.bellevio.android.ads.BaseAdFragment;
import ru.bellevio.android.ads.BannerController;

public final class PauseBannerFragment extends BaseAdFragment {

    public PauseBannerFragment() {
        super(new BannerController(R.layout.pause_banner, android.R.color.black));
    }
}
