package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.preference.Preference;

/**
 * The parental control screen is itself behind the PIN, so a new PIN is asked for directly.
 */
final class ChangePinListener implements Preference.OnPreferenceClickListener {
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        PinCodeDialog.show((Activity) preference.getContext(), true, null);
        return true;
    }
}
