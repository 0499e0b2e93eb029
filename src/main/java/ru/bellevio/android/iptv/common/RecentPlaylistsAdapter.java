/*
 * Shows the recent playlists cursor as two-line list rows, with the name on the first line and the
 * playlist url on the second. getName and getUrl read the same two columns back for a given row.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The recent playlists, newest first: name and url per row.
 */
final class RecentPlaylistsAdapter extends SimpleCursorAdapter {

    RecentPlaylistsAdapter(Context themedContext) {
        // Starts with no cursor until one is swapped in. Flags 0 turns off automatic requery.
        super(themedContext, android.R.layout.simple_list_item_2, null,
                new String[] {"name", "playlist_url"},
                new int[] {android.R.id.text1, android.R.id.text2}, 0);
    }

    /**
     * May be null or empty.
     */
    String getName(int position) {
        // getItem moves the cursor to that position and returns it, so the column read below comes
        // from that row.
        final Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }

    String getUrl(int position) {
        final Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndexOrThrow("playlist_url"));
    }
}
