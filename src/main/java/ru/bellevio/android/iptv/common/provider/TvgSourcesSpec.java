package ru.bellevio.android.iptv.common.provider;

/**
 * Marks the contract of the tvg_sources table; its columns are listed in IptvDatabaseHelper.
 */
public interface TvgSourcesSpec {
}
