package ru.bellevio.android.iptv.common.proxy;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The selected UDP proxy: the udp_proxies row id kept in the preference "proxy_id", 0 for none.
 */
public final class ProxyPrefs {

    private ProxyPrefs() {
    }

    public static long getProxyId(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("proxy_id", 0);
    }

    public static void setProxyId(final Context context, final long id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("proxy_id", id).apply();
    }

    /**
     * Selects the proxy row that the database upgrade made from the old proxy preferences.
     * A failed insert (-1) selects nothing.
     */
    public static void migrateUdpProxy(final Context context, final long rowId) {
        if (rowId > 0) {
            setProxyId(context, rowId);
        }
    }
}
