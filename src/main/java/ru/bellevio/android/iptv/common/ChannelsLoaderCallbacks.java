/*
 * Supplies the fragment's channel cursor to its adapter. The loader comes from the adapter, built
 * from the fragment's playlist, favourites flag, category and search query, and each finished
 * cursor is swapped into that adapter.
 */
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
        // The fragment's fields are read only here, when the loader is created; a later change to
        // them takes effect only through a new loader.
        return fragment.getAdapter().loadChannels(
                fragment.playlistId, fragment.favorites, fragment.category, fragment.searchQuery);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        fragment.getAdapter().swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the adapter's cursor when the loader resets.
        fragment.getAdapter().swapCursor(null);
    }
}
