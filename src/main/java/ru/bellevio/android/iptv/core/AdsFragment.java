/*
 * An ad fragment whose controller depends on the platform level. Before KitKat it uses a single
 * banner controller; from KitKat on it rotates between a banner controller and a Mobfox banner
 * controller. shouldShowAds is the check other screens call before adding ads.
 */
package ru.bellevio.android.iptv.core;

import android.app.Activity;
import android.os.Build;

import java.util.Arrays;

import ru.bellevio.android.ads.BaseAdFragment;
import ru.bellevio.android.ads.BannerController;
import ru.bellevio.android.ads.AdController;
import ru.bellevio.android.ads.RotatingAdController;
import ru.bellevio.android.ads.MobfoxBannerController;
import ru.bellevio.android.iptv.core.title.ActivityTitles;

public final class AdsFragment extends BaseAdFragment {

    public AdsFragment() {
        super(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ? new BannerController() :
                new RotatingAdController(
                        Arrays.asList(new AdController[]{
                                new BannerController(),
                                new MobfoxBannerController()})));
    }

    public static boolean shouldShowAds(Activity activity) {
        // A missing package extra also shows ads, because equals with null is false.
        return !"com.example.partnertv".equals(ActivityTitles.getPackageExtra(activity));
    }
}
