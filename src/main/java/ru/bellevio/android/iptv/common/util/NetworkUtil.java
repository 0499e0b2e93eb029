/*
 * Reports whether the active network is connected, and treats a missing ConnectivityManager or no
 * active network as offline.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * @return true when the active network is connected.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null here.
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
