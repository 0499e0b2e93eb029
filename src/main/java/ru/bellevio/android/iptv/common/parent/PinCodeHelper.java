package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * PIN checks for the settings screens.
 */
public final class PinCodeHelper {

    /**
     * Told the outcome of the PIN dialog. It travels in the dialog's arguments, so it must be
     * Parcelable; host is the activity that shows the dialog.
     */
    public interface PinCodeDialogListener extends Parcelable {
        void onPinConfirmed(Object host, Context context);

        void onPinCancelled(Object host);
    }

    /**
     * Opens the dialog that sets a new PIN.
     */
    public static final Preference.OnPreferenceClickListener CHANGE_PIN_LISTENER =
            new ChangePinListener();

    private PinCodeHelper() {
    }

    /**
     * The preference's screen opens only after the right PIN.
     */
    public static void protectScreen(PreferenceActivity activity, Preference preference) {
        preference.setOnPreferenceClickListener(new ProtectedScreenListener(preference.getIntent()));
    }

    public static void bindChangePin(Preference preference,
                                     Preference.OnPreferenceClickListener listener) {
        preference.setOnPreferenceClickListener(listener);
    }
}
