package ru.bellevio.android.iptv.common;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Loads the channels of a page with its playlist, category, favourites flag and search query.
 */
final class ChannelsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final ChannelsRecyclerFragment fragment;

    ChannelsLoaderCallbacks(ChannelsRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final ChannelsRecyclerFragment f = fragment;
        return f.getAdapter().loadChannels(f.playlistId, f.favorites, f.category, f.searchQuery);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        fragment.getAdapter().swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        fragment.getAdapter().swapCursor(null);
    }
}
