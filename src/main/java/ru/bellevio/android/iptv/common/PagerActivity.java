/*
 * Base pager screen: it takes the toolbar, tabs, view pager and progress view from the layout, and
 * setInProgress swaps the pager and tabs for the progress view. The toolbar's scroll flags are
 * read from the layout once in onCreate and restored only while the pager is shown, in touch mode
 * and outside TV mode; otherwise the flags are set to 0 so the toolbar stays fixed. A change to
 * the tv_mode preference recomputes the flags. applyTheme is final, so every subclass gets the
 * dark theme.
 */
package ru.bellevio.android.iptv.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ThemeHelper;

public abstract class PagerActivity extends DataLoaderActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerListener pagerListener;
    private View progressView;
    /**
     * Scroll flags as defined in the layout, kept so they can be restored after being cleared.
     */
    private int toolbarScrollFlags;
    private boolean inProgress;

    private void updateToolbarScrolling(boolean pagerShown) {
        // The toolbar keeps its scroll flags only in touch mode and outside TV mode.
        final AppBarLayout.LayoutParams layoutParams
            = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();

        // A value of 0 clears all scroll flags, so the toolbar no longer scrolls away with the
        // content.
        layoutParams.setScrollFlags(pagerShown
            && viewPager.isInTouchMode()
            && !AppPreferences.getInstance(this).isTvMode() ?
                toolbarScrollFlags : 0);
    }

    protected final void showPager(final boolean shown) {
        viewPager.setVisibility(shown ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(shown ? View.VISIBLE : View.GONE);

        updateToolbarScrolling(shown);
    }

    protected final void setInProgress(final boolean inProgress) {
        // Repeating the same value does nothing; a change also rebuilds the options menu.
        if (this.inProgress != inProgress) {
            this.inProgress = inProgress;
            showPager(!inProgress);

            progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass layout that replaces this one must still contain every view id looked up
        // below.
        setContentView(getLayoutResId());

        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Read before anything changes the flags, so the layout's original value is kept.
        toolbarScrollFlags
                = ((AppBarLayout.LayoutParams)toolbar.getLayoutParams()).getScrollFlags();

        tabLayout = findViewById(ViewIds.tab_layout);
        viewPager = findViewById(ViewIds.view_pager);
        pagerListener = new PagerListener(this);

        progressView = findViewById(ViewIds.progress);

        // Starts with the pager shown, which matches inProgress starting as false.
        showPager(true);

        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void applyTheme() {
        ThemeHelper.applyDarkTheme(this);
    }

    protected int getLayoutResId() {
        return Layouts.activity_pager;
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    protected final Toolbar getToolbar() {
        return toolbar;
    }

    protected final ViewPager getViewPager() {
        return viewPager;
    }

    protected final TabLayout getTabLayout() {
        return tabLayout;
    }

    protected final PagerListener getPagerListener() {
        return pagerListener;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if ("tv_mode".equals(key)) {
            updateToolbarScrolling(true);
        }
    }

    /**
     * Если индикатор прогресса не виден и каналы не загружаются.
     */
    protected final boolean isChannelsVisible() {
        return !progressView.isShown() && !pagerListener.loading;
    }
}
