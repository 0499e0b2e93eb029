package ru.bellevio.android.iptv.core;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.google.ads.consent.ConsentInformation;
import com.xbele.stplayer.R;

import ru.bellevio.android.iptv.common.IptvPreferenceActivity;

public class SettingsActivity extends IptvPreferenceActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // The caller's extras are copied so ad checks here see the same launch extras.
        intent.putExtras(context.getIntent());
        context.startActivity(intent);
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.settings);
        // The ad settings entry is removed when ads are off or when the location is known to be
        // outside the EEA. A screen without the entry is left as is.
        if (!AdsFragment.shouldShowAds(this) ||
                !ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            PreferenceScreen screen = getPreferenceScreen();
            Preference adSettings = screen.findPreference(getString(R.string.ad_preferences_key));
            if (adSettings != null) {
                screen.removePreference(adSettings);
            }
        }
    }
}
