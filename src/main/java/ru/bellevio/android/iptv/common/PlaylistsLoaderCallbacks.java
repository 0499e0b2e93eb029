/*
 * Feeds the recent playlists from the playlists provider into the drawer adapter of a
 * NavigationChannelsActivity, with the most recently opened playlist first, through the support
 * LoaderManager. Each delivered cursor replaces the adapter's cursor, and then the activity title
 * and navigation header are redrawn from that adapter. On reset the adapter drops its cursor.
 */
package ru.bellevio.android.iptv.common;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import ru.bellevio.android.iptv.common.provider.PlaylistsContract;

/**
 * Loads the recent playlists into the drawer and the title.
 */
final class PlaylistsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final NavigationChannelsActivity activity;

    PlaylistsLoaderCallbacks(NavigationChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // "_id" is asked for because cursor adapters need that column. Sorting by access time,
        // newest first, puts the last opened playlist at position 0.
        return new CursorLoader(activity, PlaylistsContract.getPlaylistsUri(),
                new String[] {"_id", "name", "playlist_url"}, null, null, "playlist_access_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        activity.adapter.swapCursor(cursor);
        // Title and header are updated after the swap so that they read the new rows.
        NavigationChannelsActivity.updateTitle(activity, activity.adapter);
        NavigationChannelsActivity.updateNavigationHeader(activity, activity.adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Lets go of the old cursor before the loader closes it.
        activity.adapter.swapCursor(null);
    }
}
