/*
 * Runs the playlist history write for PlaylistHistory off the calling thread. It stamps the
 * playlist with the current time, inserts it if it is not stored yet, and then asks the owner to
 * trim the history.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentValues;
import android.util.Log;

import ru.bellevio.core.util.StringUtils;

final class RecentPlaylistThread extends Thread {
    final PlaylistHistory owner;
    final String url;
    final String name;
    /**
     * The constructor always sets this to -1, so the truncateHistory call at the end of run
     * returns without deleting anything.
     */
    final int limit;

    RecentPlaylistThread(final PlaylistHistory owner,
                         final String threadName,
                         final String url,
                         final String name) {
        super(threadName);
        this.owner = owner;
        this.url = url;
        this.name = name;
        this.limit = -1;
    }

    @Override
    public final void run() {

        //Update the access time of the playlist, or insert it if it is not in history yet
        final long accessTime = System.currentTimeMillis();

        try {
            ContentValues values = new ContentValues();
            values.put("playlist_access_time", accessTime);

            // The name is set only when it is non-empty, so an update never clears a name that is
            // already stored.
            if (!StringUtils.isEmpty(name)) {
                values.put("name", name);
            }

            int updated = owner.resolver.update(owner.playlistsUri, values, "playlist_url=?",
                    new String[]{url});

            // No row matched playlist_url, so the same values plus the url are inserted as a new
            // entry.
            if (updated == 0) {
                values.put("playlist_url", url);
                owner.resolver.insert(owner.playlistsUri, values);
            }
        } catch (RuntimeException e) {
            Log.e(owner.tag, "saveRecentPlaylist failed", e);
        }

        owner.truncateHistory(limit);
    }
}
