/*
 * Keeps the history of opened playlists in the provider's playlists table and the last opened url
 * in app preferences. saveRecentPlaylist stores the url at once and hands the table write to a
 * RecentPlaylistThread, which updates or inserts the row and then calls truncateHistory. That
 * thread reads the instance's resolver, playlistsUri and tag fields directly.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import ru.bellevio.core.util.StringUtils;
import ru.bellevio.android.iptv.common.util.AppPreferences;

public class PlaylistHistory {

    final String tag = PlaylistHistory.class.getSimpleName();
    private static PlaylistHistory instance;

    private Context context;
    final Uri playlistsUri;
    final ContentResolver resolver;

    public static int historyLimit = -1;

    private PlaylistHistory(final Context context) {
        this.context = context;
        this.playlistsUri = PlaylistsContract.getPlaylistsUri();
        this.resolver = context.getContentResolver();
    }

    /**
     * The instance is created on the first call with the application context, so the shared
     * instance holds no activity.
     */
    public static PlaylistHistory getInstance(final Context context) {
        if (instance == null) {
            instance = new PlaylistHistory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Falls back from the given name to the url's last path segment, then to its host, then to an
     * empty string. For example, a url ending in /lists/tv.m3u gives tv.m3u, and a url with only a
     * host gives that host.
     */
    public static String resolveName(final String playlistUrl, final String name) {
        if (!StringUtils.isEmpty(name)) {
            return name;
        }

        final Uri playlistUri = Uri.parse(playlistUrl);
        final String path = playlistUri.getLastPathSegment();
        if (!StringUtils.isEmpty(path)) {
            return path;
        }

        final String host = playlistUri.getHost();
        return host == null ? "" : host;
    }

    /**
     * A negative limit does nothing. A limit of 0 passes a null selection, which deletes every
     * playlist. A positive N keeps only the N most recently accessed playlists: with five rows and
     * N = 3, LIMIT -1 OFFSET 3 selects the two oldest ids. Provider errors are logged, not thrown.
     */
    public final void truncateHistory(int historyLimit) {
        if (historyLimit < 0) {
            return;
        }

        try {
            //Remove those that are beyond limit.
            String whereHistoryLimit = null;
            if (historyLimit > 0) {
                whereHistoryLimit = "_id IN (" +
                        "SELECT _id FROM playlists " +
                        "ORDER BY playlist_access_time" +
                        " DESC LIMIT -1 OFFSET " + historyLimit +
                        ")";
            }
            resolver.delete(playlistsUri, whereHistoryLimit, null);
        } catch (RuntimeException e) {
            Log.e(tag, "truncateHistory failed", e);
        }
    }

    public final void storeLastUrl(final String lastUrl) {
        AppPreferences.getInstance(context).setChannelsUrl(lastUrl);
    }

    public final void saveRecentPlaylist(final String playlistUrl,
                                         final String playlistName) {
        //Store last url
        storeLastUrl(playlistUrl);

        // The preference is written even for an empty url; only the history entry is skipped.
        if (StringUtils.isEmpty(playlistUrl)) {
            return;
        }

        //Store playlist in history on a background thread
        new RecentPlaylistThread(this, "saveRecentPlaylist", playlistUrl, playlistName).start();
    }
}
