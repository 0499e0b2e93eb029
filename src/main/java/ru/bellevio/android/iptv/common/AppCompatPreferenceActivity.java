/*
 * Gives a framework PreferenceActivity an AppCompat toolbar action bar by sending content, menu,
 * title, configuration and lifecycle calls to an AppCompatDelegate that is created on first use.
 * Before any view exists, the base context is wrapped with the saved locale and the saved theme is
 * applied. onCreate then moves the framework's preference list into the single-pane layout and
 * makes that layout's toolbar the action bar. The lifecycle overrides run the framework method
 * first and then forward to the delegate, so both keep the same state.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ru.bellevio.android.iptv.common.util.LocaleHelper;
import ru.bellevio.android.iptv.common.util.ThemeHelper;

/**
 * PreferenceActivity with an AppCompat action bar through AppCompatDelegate. Like
 * IptvBaseActivity it uses the saved locale and theme, and the up arrow finishes it.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Created by getDelegate on first use; every override afterwards shares this one instance.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping at attach time, before onCreate, makes resources this activity loads resolve in
        // the saved locale.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before any view is created.
        ThemeHelper.applyTheme(this);
        // The view factory has to be installed before super.onCreate inflates anything, or
        // AppCompat widgets are not substituted during inflation.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        // super.onCreate builds the framework preference list; the lines below rely on it being
        // the first child of android.R.id.content.
        super.onCreate(savedInstanceState);
        // The app themes have no action bar: the preference list moves below the single-pane
        // layout's toolbar, which then serves as the action bar.
        ViewGroup content = findViewById(android.R.id.content);
        // The list is detached before the layout is inflated into the same parent, so it can be
        // re-added inside content_frame.
        View list = content.getChildAt(0);
        content.removeView(list);
        // Inflating with content as the root attaches the layout at once, so content_frame and
        // toolbar can be found by id right after.
        getLayoutInflater().inflate(Layouts.activity_single_pane, content);
        ((ViewGroup) findViewById(ViewIds.content_frame)).addView(list);
        // The toolbar exists only after the inflation above, and getSupportActionBar returns it
        // only after this call.
        getDelegate().setSupportActionBar(findViewById(ViewIds.toolbar));
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The delegate finishes its own setup after the framework's onPostCreate.
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Menus inflate with the delegate's inflater, to match the action bar it provides.
        return getDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(int layoutResID) {
        // These content overloads go to the delegate instead of the framework window, so content
        // lands inside the delegate's decor.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Framework title changes are mirrored to the toolbar.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only finishes this activity; it does not start a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // No AppCompatCallback is passed.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
