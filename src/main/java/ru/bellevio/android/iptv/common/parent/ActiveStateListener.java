/*
 * A PIN dialog listener carrying one flag, the lock state to apply: confirmation stores it through
 * ParentControlSettings and calls the host's onParentControlChanged, and cancellation changes
 * nothing. It is Parcelable because PinCodeDialog keeps its listener in the fragment arguments;
 * the flag is written as an int and read back through CREATOR.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ru.bellevio.android.iptv.common.ChannelsHost;

/**
 * Switches the parental lock on or off once the PIN is entered or set, and tells the host.
 */
final class ActiveStateListener implements PinCodeHelper.PinCodeDialogListener {

    private final boolean active;

    ActiveStateListener(boolean active) {
        this.active = active;
    }

    @Override
    public final void onPinConfirmed(Object host, Context context) {
        // host must be a ChannelsHost; after a PIN, PinCodeDialog passes its activity here, so
        // that activity must implement ChannelsHost or the cast throws.
        ParentControlSettings.getInstance(context).setActive(active);
        ((ChannelsHost) host).onParentControlChanged();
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
        parcel.writeInt(active ? 1 : 0);
    }

    public static final Parcelable.Creator<ActiveStateListener> CREATOR =
            new Parcelable.Creator<ActiveStateListener>() {
        @Override
        public ActiveStateListener createFromParcel(Parcel parcel) {
            return new ActiveStateListener(parcel.readInt() != 0);
        }

        @Override
        public ActiveStateListener[] newArray(int size) {
            return new ActiveStateListener[size];
        }
    };
}
