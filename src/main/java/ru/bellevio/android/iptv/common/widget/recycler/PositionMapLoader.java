/*
 * Loads a channel list and also records, in the result's positionMap, the row of each channel
 * number, so a channel number can be turned into a list position.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A ChannelListLoader that also maps every row's channel number to its row.
 */
final class PositionMapLoader extends ChannelListLoader
{
    private int numberColumn;

    PositionMapLoader(Context context, Uri uri, String selection, String[] selectionArgs,
            String sortOrder)
    {
        super(context, uri, selection, selectionArgs, sortOrder);
    }

    @Override
    protected ChannelListResult createChannelList(Cursor cursor)
    {
        // Set before the super call so the column index is ready when rows are added;
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no number
        // column.
        numberColumn = cursor.getColumnIndexOrThrow("number");
        return super.createChannelList(cursor);
    }

    @Override
    protected void addChannelEntry(Cursor cursor, ChannelListResult channelList)
    {
        super.addChannelEntry(cursor, channelList);
        // A duplicate number keeps the last row, since put replaces the value; e.g. rows 2 and 7
        // both numbered 5 map 5 to 7.
        channelList.positionMap.put(cursor.getInt(numberColumn), cursor.getPosition());
    }
}
