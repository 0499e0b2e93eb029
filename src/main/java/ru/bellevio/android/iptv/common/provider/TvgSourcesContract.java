package ru.bellevio.android.iptv.common.provider;

import android.content.ContentResolver;
import android.net.Uri;

import ru.bellevio.android.tvg.db.SelectionBuilder;

/**
 * Contract class for interacting with tvg source list content provider.
 */
public final class TvgSourcesContract implements TvgSourcesSpec {

    public static Uri getTvgSourcesUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                IptvProvider.getAuthority())
                .buildUpon()
                .appendPath("tvg_sources")
                .build();
    }

    public static SelectionBuilder filterByPlaylist(final SelectionBuilder selection, long playlistId) {
        if (playlistId != -1) {
            selection.where("playlist_id=?", String.valueOf(playlistId));
        } else {
            // Sources with no playlist are stored as -1 (IptvDatabaseHelper case 12, PlaylistImporter).
            selection.where("playlist_id=?", "-1");
        }
        return selection;
    }
}
