package ru.bellevio.android.player.epg;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import ru.bellevio.lib.playlist.Channel;

/**
 * Receives the loaded channel and starts loading its schedule.
 */
final class ProgramLoaderCallbacks implements LoaderManager.LoaderCallbacks
{
    final EpgFragment fragment;

    ProgramLoaderCallbacks(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Loader<Channel> onCreateLoader(int id, Bundle args)
    {
        return new ChannelLoader(fragment.getContext(), fragment.channelId);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result)
    {
        Channel channel = (Channel) result;
        // Loaders of channels shown before redeliver too (e.g. on restart); only the current
        // channel's counts.
        if (loader.getId() != (int) fragment.channelId)
            return;

        // Stored even when null, so the fragment drops the channel it showed before.
        fragment.channel = channel;
        if (channel == null) {
            // No channel, no programs: the previous channel's are cleared.
            fragment.adapter.setPrograms(fragment.getContext(), null);
            return;
        }

        // The loader id is -1 - the channel number, e.g. channel 12 → -13: negative, apart from
        // the channel-row ids of ScheduleObserver. initLoader reuses an existing loader with that
        // id, so reopening a channel keeps its loaded data.
        fragment.getLoaderManager().initLoader(
                -1 - channel.getNumber(), null, new EpgLoaderCallbacks(fragment));
    }

    @Override
    public final void onLoaderReset(Loader loader)
    {
    }
}
