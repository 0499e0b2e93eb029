package ru.bellevio.android.player.epg;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import ru.bellevio.android.tvg.TvgManager;
import ru.bellevio.android.tvg.TvgSchedule;

/**
 * LoaderCallbacks that load the program guide of the fragment's channel.
 */

final class EpgLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * Channel id and adapter are read from this fragment on every callback, not captured at
     * construction.
     */
    final EpgFragment fragment;

    EpgLoaderCallbacks(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new ProgramCursorLoader(fragment.getActivity(), fragment.channel);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object cursor) {
        // Only the current channel's programs count (see ProgramLoaderCallbacks).
        if (fragment.channel == null || loader.getId() != -1 - fragment.channel.getNumber())
            return;
        TvgSchedule programList = new TvgSchedule();
        programList.setCursor((Cursor) cursor);
        programList.setTimeShift(TvgManager.getInstance(fragment.getContext()).getTimeShift(fragment.channel));
        // An empty guide leaves the last update time and the refresh schedule untouched, but
        // replaces the previous channel's programs.
        if (programList.getCount() != 0) {
            fragment.lastUpdate = System.currentTimeMillis();
            fragment.startRefresh();
        }
        fragment.adapter.setPrograms(fragment.getContext(), programList);
    }

    /**
     * The old cursor is no longer usable here, so the list is cleared and refreshing stops.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
        fragment.adapter.setPrograms(fragment.getContext(), null);

        fragment.stopRefresh();
    }
}
