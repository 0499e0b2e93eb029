/*
 * Loads the distinct channel groups of the activity's playlist for its tabs. A CursorLoader
 * queries the provider's groups path under the channels URI, restricted to the playlist, and the
 * finished cursor is turned into a list of names passed to the activity.
 */
package ru.bellevio.android.iptv.common;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.tvg.db.SelectionBuilder;

/**
 * Loads the groups of the playlist's channels, in the order of their first channel, for the tabs.
 */
final class GroupsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final SearchableChannelsActivity activity;

    GroupsLoaderCallbacks(SearchableChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final SelectionBuilder selection =
                ChannelsContract.filterByPlaylist(new SelectionBuilder(), activity.getPlaylistId());
        final Uri uri = ChannelsContract.getChannelsUri().buildUpon().appendPath("groups").build();
        // Sorting by MIN(number) orders groups by their lowest channel number: a group holding
        // channels 3 and 7 comes after one holding channel 1.
        return new CursorLoader(activity, uri, new String[] {"category"},
                selection.getSelection(), selection.getSelectionArgs(), "MIN(number)");
    }

    /**
     * Channels with no group are shown only on the all-channels page.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final List<String> categories = new ArrayList<>();
        if (cursor != null) {
            // Rewinding first makes the loop read every row even if the cursor was moved before.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                final String category = cursor.getString(0);
                // TextUtils.isEmpty drops both null and empty names, so no tab is made for them.
                if (!TextUtils.isEmpty(category)) {
                    categories.add(category);
                }
            }
        }
        // Called on every load, with an empty list when the cursor is null.
        activity.setCategories(categories);
    }

    /**
     * Nothing to release: the names were already copied out of the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
