package ru.bellevio.android.iptv.common.provider;

/**
 * Marks the contract of the playlists table; its columns are listed in IptvDatabaseHelper.
 */
public interface PlaylistsSpec {
}
