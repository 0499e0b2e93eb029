package ru.bellevio.android.iptv.common.dialog;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import ru.bellevio.android.R;

/**
 * Dialogs shown when a channel is about to play.
 */
public final class ChannelDialogs {

    private ChannelDialogs() {
    }

    /**
     * The channel's stream address. A channel without one gets a "no stream" dialog and null.
     */
    public static Uri getChannelUri(Activity activity, FragmentManager fragmentManager, String url) {
        if (TextUtils.isEmpty(url)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.no_stream)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return null;
        }
        return Uri.parse(url);
    }
}
