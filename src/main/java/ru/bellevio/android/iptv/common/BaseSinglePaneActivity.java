package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Screen with one content fragment and an optional ad fragment below it. The up arrow finishes it
 * (IptvBaseActivity).
 */
public abstract class BaseSinglePaneActivity extends IptvBaseActivity {

    protected abstract Fragment createFragment();

    /**
     * @return the fragment for the ad frame, or null for none.
     */
    protected Fragment createAdFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_single_pane);

        // The app themes have no action bar: the layout's toolbar is the action bar.
        setSupportActionBar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragments it already holds.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.content_frame, createFragment());
            Fragment adFragment = createAdFragment();
            if (adFragment != null) {
                transaction.add(ViewIds.ad_frame, adFragment);
            }
            transaction.commit();
        }
    }
}
