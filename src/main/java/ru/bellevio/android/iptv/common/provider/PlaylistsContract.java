/*
 * Builds content URIs for the provider's playlists collection and single playlists, and checks
 * whether a playlist url is usable.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.webkit.URLUtil;

import ru.bellevio.core.util.StringUtils;

/**
 * Contract class for interacting with iptv content provider.
 */
public final class PlaylistsContract implements PlaylistsSpec {

    public static Uri getPlaylistsUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                IptvProvider.getAuthority())
                .buildUpon()
                .appendPath("playlists")
                .build();
    }

    public static Uri getPlaylistUri(long playlistId) {
        return ContentUris.withAppendedId(getPlaylistsUri(), playlistId);
    }

    public static boolean isInvalidPlaylistUrl(final String playlistUrl) {
        return !URLUtil.isValidUrl(playlistUrl) &&
                !StringUtils.startsWith(playlistUrl, "ftp://");
    }
}
