/*
 * Shows the bundled open-source licenses HTML from the app's assets in a WebView, with an Up
 * button that IptvBaseActivity handles by finishing.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;

public class LicensesActivity extends IptvBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_licenses);
        setTitle(getResources().getString(AppStrings.licenses_title));

        WebView webView = findViewById(ViewIds.licenses_web_view);
        webView.loadUrl("file:///android_asset/open_source_licenses.html");

        ActionBar actionBar = getSupportActionBar();
        // The support action bar can be null when the theme has none.
        if (actionBar!=null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

}
