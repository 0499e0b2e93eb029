/*
 * Base settings screen: a subclass fills the preference screen in loadPreferences, and then this
 * class logs the visit, puts the parental-control section behind a PIN when parental control is
 * enabled, and keeps the two player preferences in step with the internal-player switch. It
 * listens for preference changes from onCreate until onDestroy, and only the internal_player key
 * causes an update.
 */
package ru.bellevio.android.iptv.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;

import ru.bellevio.android.iptv.common.parent.ParentControlSettings;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.tasks.TaskQueue;

public abstract class IptvPreferenceActivity extends AppCompatPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    protected abstract void loadPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppStrings.settings_title);
        TaskQueue.getInstance().addLog("/Settings");

        // Must come before any findPreference call below, because the subclass builds the screen
        // here.
        loadPreferences();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The parental-control screen is PIN-protected only while parental control is enabled at
        // creation time.
        if (ParentControlSettings.getInstance(this).isEnabled()) {
            PinCodeHelper.protectScreen(this, getPreferenceScreen()
                    .findPreference("screen_parental_control"));
        }
        updatePlayerPreferences();

        // Registered after the first update, so the initial state is set directly and not through
        // a change event.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            final String key) {
        if ("internal_player".equals(key)) {
            updatePlayerPreferences();
        }
    }

    /**
     * Checked: the video player screen is enabled and the streaming player is disabled; unchecked:
     * the opposite. Any preference missing from the screen is skipped.
     */
    private void updatePlayerPreferences() {
        final PreferenceScreen preferenceScreen = getPreferenceScreen();
        TwoStatePreference internalPlayerPreference = (TwoStatePreference) preferenceScreen
                .findPreference("internal_player");
        Preference videoPlayerPreference = preferenceScreen
                .findPreference("screen_video_player");
        Preference streamingPlayerPreference = preferenceScreen
                .findPreference("steaming_player");

        if (internalPlayerPreference != null) {
            final boolean isInternalPlayer = internalPlayerPreference
                    .isChecked();
            if (videoPlayerPreference != null) {
                videoPlayerPreference.setEnabled(isInternalPlayer);
            }
            if (streamingPlayerPreference != null) {
                streamingPlayerPreference.setEnabled(!isInternalPlayer);
            }
        }
    }
}
