/*
 * Reacts to a new channel in the view model's channelEpg. It records the channel id and name in
 * the fragment, logs a schedule view under the name, and starts the channel loader keyed by the
 * channel id. ProgramLoaderCallbacks then continues the load chain.
 */
package ru.bellevio.android.player.epg;

import android.arch.lifecycle.Observer;

import ru.bellevio.android.iptv.common.tasks.TaskQueue;
import ru.bellevio.android.iptv.common.tvg.ChannelEpg;

final class ScheduleObserver implements Observer
{
    final EpgFragment fragment;

    ScheduleObserver(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj)
    {
        ChannelEpg channelEpg = (ChannelEpg) obj;

        if (channelEpg != null) {
            fragment.channelId = channelEpg.channelId;

            fragment.channelName = channelEpg.channelName;
            if (fragment.channelName != null)
                TaskQueue.getInstance().addLog("/Schedule/" + fragment.channelName);

            // If a loader with this id already exists, initLoader reuses it and its data instead
            // of loading again.
            fragment.getLoaderManager()
                    .initLoader((int) fragment.channelId, null,
                            new ProgramLoaderCallbacks(fragment));
        }
    }
}
