/*
 * A single-pane base activity that adds an AdsFragment when AdsFragment.shouldShowAds allows it
 * and otherwise falls back to the parent's ad fragment.
 */
package ru.bellevio.android.iptv.core;

import android.support.v4.app.Fragment;

import ru.bellevio.android.iptv.common.BaseSinglePaneActivity;

public abstract class AdsSinglePaneActivity extends BaseSinglePaneActivity {

    @Override
    protected final Fragment createAdFragment() {
        return AdsFragment.shouldShowAds(this) ? new AdsFragment() : super.createAdFragment();
    }
}
