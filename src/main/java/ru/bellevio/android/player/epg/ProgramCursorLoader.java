/*
 * Loads a channel's program rows from the programs provider, ordered by start_time. The channel's
 * id is looked up in the background. If the channel has no id, null is returned without a query;
 * otherwise the id fills the channel_id placeholder before the query runs.
 */
package ru.bellevio.android.player.epg;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.bellevio.android.tvg.TvgChannels;
import ru.bellevio.android.tvg.provider.ProgramsContract;
import ru.bellevio.lib.playlist.Channel;

final class ProgramCursorLoader extends CursorLoader
{
    private final Channel channel;

    public ProgramCursorLoader(Context context, Channel channel) {
        super(
                context,
                ProgramsContract.getProgramsUri(),
                null, "channel_id=?", null,
                "start_time");
        this.channel = channel;
    }

    @Override
    public final Cursor loadInBackground()
    {
        Long channelId =
                TvgChannels.getInstance(getContext()).findChannelId(this.channel);
        if (channelId == null)
            return null;
        setSelectionArgs(new String[] {String.valueOf(channelId)});
        return super.loadInBackground();
    }
}
