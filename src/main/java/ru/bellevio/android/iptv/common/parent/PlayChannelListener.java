/*
 * A PIN dialog listener holding the arguments of one playChannel call: confirmation repeats the
 * call on the host, which must be a ChannelsHost, and cancellation does nothing. It is Parcelable
 * so it can travel in the dialog's arguments; url, extras and position are written and read in the
 * same order.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import ru.bellevio.android.iptv.common.ChannelsHost;
import ru.bellevio.android.iptv.common.util.ChannelExtras;

/**
 * Plays a locked channel once the right PIN is entered.
 */
final class PlayChannelListener implements PinCodeHelper.PinCodeDialogListener {

    private final String url;
    private final ChannelExtras extras;
    private final int position;

    PlayChannelListener(String url, ChannelExtras extras, int position) {
        this.url = url;
        this.extras = extras;
        this.position = position;
    }

    @Override
    public final void onPinConfirmed(Object host, Context context) {
        ((ChannelsHost) host).playChannel(url, extras, position);
    }

    @Override
    public final void onPinCancelled(Object host) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The extras travel as the Intent that ChannelExtras writes and reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        // writeParcelable records the Intent's class name, so reading it back needs a class loader
        // that knows Intent.
        parcel.writeParcelable(extras.putInto(new Intent()), flags);
        parcel.writeInt(position);
    }

    public static final Parcelable.Creator<PlayChannelListener> CREATOR =
            new Parcelable.Creator<PlayChannelListener>() {
        @Override
        public PlayChannelListener createFromParcel(Parcel parcel) {
            // Fields are read in the order written (url, Intent, position); changing one side
            // means changing the other.
            return new PlayChannelListener(parcel.readString(), ChannelExtras.fromIntent(
                    (Intent) parcel.readParcelable(Intent.class.getClassLoader())),
                    parcel.readInt());
        }

        @Override
        public PlayChannelListener[] newArray(int size) {
            return new PlayChannelListener[size];
        }
    };
}
