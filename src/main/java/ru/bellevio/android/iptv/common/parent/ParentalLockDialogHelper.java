package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.content.Context;

import ru.bellevio.android.iptv.common.ChannelsHost;

/**
 * Runs a listener behind the PIN on a channel screen.
 */
public final class ParentalLockDialogHelper {

    private final ChannelsHost host;
    private final Context context;

    /**
     * host is the undecorated host, which the listener gets when no PIN is asked for; context is
     * the activity that shows the dialog.
     */
    public ParentalLockDialogHelper(ChannelsHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    /**
     * Confirms at once when noPinNeeded is set or no PIN exists; otherwise asks for the PIN.
     */
    public void requestPin(ParentControlSettings settings, boolean noPinNeeded,
                           PinCodeHelper.PinCodeDialogListener listener) {
        if (noPinNeeded || !settings.isEnabled()) {
            listener.onPinConfirmed(host, context);
        } else {
            PinCodeDialog.show((Activity) context, false, listener);
        }
    }
}
