/*
 * Each click on the preference opens the PIN dialog. The preference's context must be an Activity,
 * or the cast fails. On confirmation the stored intent starts with the context the dialog hands
 * back, and a cancel does nothing.
 */
package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Starts the preference's intent only after the right PIN.
 */
final class ProtectedScreenListener
        implements Preference.OnPreferenceClickListener, PinCodeHelper.PinCodeDialogListener {

    private final Intent intent;

    ProtectedScreenListener(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        PinCodeDialog.show((Activity) preference.getContext(), false, this);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public final void onPinConfirmed(Object host, Context context) {
        context.startActivity(intent);
    }

    @Override
    public final void onPinCancelled(Object host) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The intent is the only state. CREATOR reads it back in this same single step.
        parcel.writeParcelable(intent, flags);
    }

    public static final Parcelable.Creator<ProtectedScreenListener> CREATOR =
            new Parcelable.Creator<ProtectedScreenListener>() {
        @Override
        public ProtectedScreenListener createFromParcel(Parcel parcel) {
            // Reads the one Intent that writeToParcel wrote, using Intent's class loader.
            return new ProtectedScreenListener(
                    (Intent) parcel.readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public ProtectedScreenListener[] newArray(int size) {
            return new ProtectedScreenListener[size];
        }
    };
}
