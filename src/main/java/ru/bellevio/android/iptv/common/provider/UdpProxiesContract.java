/*
 * Builds the content URI for the provider's udp_proxies collection, using the authority
 * IptvProvider stores when the system attaches it.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Contract class for interacting with UDP proxies content provider.
 */
public final class UdpProxiesContract implements UdpProxiesSpec {

    public static Uri getUdpProxiesUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                IptvProvider.getAuthority())
                .buildUpon()
                .appendPath("udp_proxies")
                .build();
    }
}
