/*
 * Settings screen for parental control, loaded from XML resources, whose change-PIN preference is
 * bound to PinCodeHelper's shared change listener.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.preference.Preference;

import ru.bellevio.android.iptv.common.parent.PinCodeHelper;

public class ParentControlPreferenceActivity extends AppCompatPreferenceActivity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppStrings.parental_control_title);

        addPreferencesFromResource(XmlResources.parental_control_preferences);

        final Preference pinCodePreference
                = this.getPreferenceScreen()
                    .findPreference("parental_control_change_pin");

        // Uses the shared CHANGE_PIN_LISTENER instead of a listener specific to this activity.
        PinCodeHelper.bindChangePin(pinCodePreference,
                PinCodeHelper.CHANGE_PIN_LISTENER);
    }
}
