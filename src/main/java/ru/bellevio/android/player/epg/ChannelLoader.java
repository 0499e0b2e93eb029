/*
 * Loads one channel's number, name and tvg fields from the channels provider on a background
 * thread and caches the result. The query asks for the channel row by id, and the first row
 * becomes a ParsedChannel; any failure is logged and yields null. Each delivered result is kept in
 * channel, so onStartLoading redelivers it instead of querying again. A null result leaves nothing
 * cached, so the next start loads again.
 */
package ru.bellevio.android.player.epg;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.lib.playlist.Channel;
import ru.bellevio.lib.playlist.parser.ParsedChannel;

final class ChannelLoader extends AsyncTaskLoader<Channel>
{
    private final long channelId;

    public ChannelLoader(Context context, long channelId) {
        super(context);
        this.channelId = channelId;
    }

    private Channel loadChannel()
    {
        Channel outChannel = null;

        // Appending channelId to the channels URI makes the query target a single row.
        Uri queryUri = ContentUris.withAppendedId(
                ChannelsContract.getChannelsUri(),
                channelId);

        String[] inProjection = {
                "number", "name",
                "tvg_id", "tvg_name",
                "tvg_shift"
        };

        Cursor cursor = getContext().getContentResolver().query(
                queryUri, inProjection,
                null, null, null);
        // Exceptions, such as a missing column reported by getColumnIndexOrThrow, are logged
        // rather than thrown, and the cursor is still closed in finally.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                outChannel = new ParsedChannel(
                        cursor.getInt(cursor.getColumnIndexOrThrow("number")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        null, null,
                        cursor.getString(cursor.getColumnIndexOrThrow("tvg_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tvg_name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("tvg_shift")), false);
            }
        } catch (Exception e) {
            Log.w(EpgFragment.TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (outChannel == null)
            Log.w(EpgFragment.TAG, "Can't get channel by id " + channelId);

        return outChannel;
    }

    private Channel channel;
    /**
     * Fresh results and redeliveries from onStartLoading both pass through here, so the cached
     * value is always the last one delivered.
     */
    private void deliverChannel(Channel result)
    {
        this.channel = result;

        super.deliverResult(result);
    }

    @Override
    public final void deliverResult(Channel result)
    {
        deliverChannel(result);
    }

    @Override
    public final Channel loadInBackground()
    {
        return loadChannel();
    }

    @Override
    protected final void onStartLoading()
    {
        // A cached channel is handed back at once; otherwise a background load is forced.
        if (channel != null)
            deliverChannel(channel);
        else
            forceLoad();
    }

}
