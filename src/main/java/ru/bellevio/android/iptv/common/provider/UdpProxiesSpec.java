package ru.bellevio.android.iptv.common.provider;

/**
 * Marks the contract of the udp_proxies table; its columns are listed in IptvDatabaseHelper.
 */
public interface UdpProxiesSpec {
}
