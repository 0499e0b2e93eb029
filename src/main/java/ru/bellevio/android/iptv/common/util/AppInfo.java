package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Name and version of this app, as the User-Agent shows them.
 */
public final class AppInfo {

    private final Context context;

    public AppInfo(final Context context) {
        this.context = context;
    }

    /**
     * @return the app label without spaces, e.g. "IPTVPlayer".
     */
    public String getName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager())
                .toString().replace(" ", "");
    }

    /**
     * @return the versionName of the package, or "" when it has none.
     */
    public String getVersion() {
        try {
            final String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
