package ru.bellevio.android.iptv.common.widget.recycler;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseIntArray;

import ru.bellevio.epg.source.EpgSource;
import ru.bellevio.lib.playlist.Channel;

/**
 * A channel cursor with the Channel of each row (null for rows without tvg data), the row of each
 * channel number (filled by PositionMapLoader) and the guide source over the channels.
 */
public final class ChannelListResult extends CursorWrapper
{
    public Channel[] channels;
    public SparseIntArray positionMap = new SparseIntArray();
    public EpgSource source;

    public ChannelListResult(Cursor cursor)
    {
        super(cursor);
    }
}
