/*
 * Loads channel rows from a content URI on a background thread and turns them into a
 * ChannelListResult, which loadInBackground returns in place of the plain cursor. The parent
 * CursorLoader runs the query, and then createChannelList must run first, because it caches the
 * five column indexes that addChannelEntry reads for each row. The finished channel array has one
 * slot per row and is handed to a new EpgSource.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import ru.bellevio.epg.source.EpgSource;
import ru.bellevio.lib.playlist.Channel;

class ChannelListLoader extends CursorLoader {

    /**
     * These column indexes are cached by createChannelList and are only valid for the cursor of
     * the current load.
     */
    private int tvgIdColumn;
    private int nameColumn;
    private int tvgNameColumn;
    private int tvgShiftColumn;
    private int numberColumn;

    ChannelListLoader(
            Context context,
            Uri uri,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        // A null projection asks the query for all columns.
        super(context, uri, null, selection, selectionArgs, sortOrder);
    }

    private ChannelListResult buildChannelList() {
        Cursor cursor = super.loadInBackground();
        if (cursor != null) {
            ChannelListResult channelList = createChannelList(cursor);
            // Rows are visited by position, so array slot i matches row i. Rows that
            // addChannelEntry skips leave a null slot, and the EpgSource receives those nulls too.
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                addChannelEntry(cursor, channelList);
            }
            channelList.source = new EpgSource(channelList.channels);
            return channelList;
        }
        // A null query result gives null, not an empty list.
        return null;
    }

    protected ChannelListResult createChannelList(Cursor cursor) {
        // A missing column throws IllegalArgumentException, which ends the load.
        tvgIdColumn = cursor.getColumnIndexOrThrow("tvg_id");
        nameColumn = cursor.getColumnIndexOrThrow("name");
        tvgNameColumn = cursor.getColumnIndexOrThrow("tvg_name");
        tvgShiftColumn = cursor.getColumnIndexOrThrow("tvg_shift");
        numberColumn = cursor.getColumnIndexOrThrow("number");

        ChannelListResult channelList = new ChannelListResult(cursor);
        channelList.channels = new Channel[cursor.getCount()];
        return channelList;
    }

    // Only rows with a tvg id or a tvg name get an entry.
    protected void addChannelEntry(Cursor cursor, ChannelListResult channelList) {
        String tvgId = cursor.getString(tvgIdColumn);
        String tvgName = cursor.getString(tvgNameColumn);
        if (tvgId != null || tvgName != null) {
            int tvgShift = cursor.getInt(tvgShiftColumn);
            int number = cursor.getInt(numberColumn);
            String name = cursor.getString(nameColumn);
            channelList.channels[cursor.getPosition()] =
                    new ru.bellevio.lib.playlist.parser.ParsedChannel(number, name, null, null, tvgId, tvgName, tvgShift, false);
        }
    }

    @Override
    public Cursor loadInBackground() {
        return buildChannelList();
    }
}
