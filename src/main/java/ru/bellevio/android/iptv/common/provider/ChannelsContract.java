/*
 * Builds content URIs for the provider's channel list and for single channels, and adds playlist
 * filters to channel selections.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

import ru.bellevio.android.tvg.db.SelectionBuilder;

/**
 * Contract class for interacting with iptv content provider.
 */
public final class ChannelsContract implements ChannelsSpec {

    /**
     * The authority is the static value IptvProvider records in attachInfo, so this URI is correct
     * only after the provider has been attached.
     */
    public static Uri getChannelsUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                IptvProvider.getAuthority())
                .buildUpon()
                .appendPath("channels")
                .build();
    }

    public static Uri getChannelUri(long channelId) {
        return ContentUris.withAppendedId(getChannelsUri(), channelId);
    }

    public static SelectionBuilder filterByPlaylist(final SelectionBuilder selection, long playlistId) {
        // A non-negative id becomes a bound equality, so 7 gives playlist_id=? with "7"; any
        // negative id matches channels that have no playlist.
        if (playlistId >= 0) {
            selection.where("playlist_id=?", String.valueOf(playlistId));
        } else {
            selection.where("playlist_id IS NULL");
        }
        return selection;
    }
}
