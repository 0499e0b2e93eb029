/*
 * Base activity that wraps its context with the saved locale, applies the app theme before
 * creation, applies theme changes again on each resume, and finishes when the Up button is
 * pressed.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import ru.bellevio.android.iptv.common.util.LocaleHelper;
import ru.bellevio.android.iptv.common.util.ThemeHelper;

public abstract class IptvBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(base));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because views created afterwards use the
        // theme that is active at that point.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    public void applyTheme() {
        ThemeHelper.applyTheme(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Up closes the activity instead of going to a parent activity.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeHelper.applyThemeChange(this);
    }
}
