package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.Intent;

public final class InternalLauncher {

    /**
     * Puts extra to Intent hinting that it's internal.
     * Passes it to {@link android.content.Context#startActivity(Intent)}.
     * @param activity Context to start from.
     * @param intent Intent to launch.
     */
    public static void startInternalActivity(Context activity, Intent intent) {

        // The extra is added to the caller's own Intent, so it stays there after this returns.
        intent.putExtra("ru.bellevio.android.iptv.internalLaunch", Boolean.TRUE);
        activity.startActivity(intent);
    }
}
