package ru.bellevio.android.player.epg;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import ru.bellevio.core.model.Channel;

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

        // Stored even when null, so the fragment drops the channel it showed before.
        fragment.channel = channel;
        if (channel == null)
            return;

        // The loader id is the channel number × 1000, e.g. channel 12 → 12000. initLoader reuses
        // an existing loader with that id, so reopening a channel keeps its loaded data.
        fragment.getLoaderManager().initLoader(
                channel.getNumber() * 1000, null, new EpgLoaderCallbacks(fragment));
    }

    @Override
    public final void onLoaderReset(Loader loader)
    {
    }
}
