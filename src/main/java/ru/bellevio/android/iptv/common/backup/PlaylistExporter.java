/*
 * Builds a JSON backup from three provider tables and writes it to a file. readData queries the
 * playlists, the guide sources and the UDP proxies in turn, each through its own cursor closed in
 * a finally block. It bundles the rows into ImportData, whose toJson gives the text. JSON errors
 * are rethrown as IOException, so exportTo has a single checked failure type.
 */
package ru.bellevio.android.iptv.common.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.provider.PlaylistsContract;
import ru.bellevio.android.iptv.common.provider.TvgSourcesContract;
import ru.bellevio.android.iptv.common.provider.UdpProxiesContract;
import ru.bellevio.android.iptv.common.proxy.ProxyPrefs;
import ru.bellevio.android.tvg.db.SelectionBuilder;
import ru.bellevio.core.backup.ChannelEntry;
import ru.bellevio.core.backup.ImportData;
import ru.bellevio.core.backup.PlaylistEntry;
import ru.bellevio.core.backup.ProxyEntry;

/**
 * Writes the backup file that PlaylistImporter reads: the playlist history, the guide sources
 * with no playlist and the UDP proxies (the selected one marked).
 */
public final class PlaylistExporter {

    private final Context context;

    public PlaylistExporter(final Context context) {
        this.context = context;
    }

    public void exportTo(final File file) throws IOException {
        final String json;
        try {
            // The JSON is built in memory before the file is opened, so a JSONException leaves any
            // existing file untouched.
            json = readData().toJson();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // FileOutputStream truncates an existing file, so the backup replaces its contents.
        final OutputStream out = new FileOutputStream(file);
        try {
            // Encoded as UTF-8 explicitly instead of the platform default, so names in any script
            // survive.
            out.write(json.getBytes("UTF-8"));
        } finally {
            // Closed in finally, so the file is released even when the write throws.
            out.close();
        }
    }

    private ImportData readData() {
        final ContentResolver resolver = context.getContentResolver();
        final List<PlaylistEntry> playlists = new ArrayList<>();
        // Newest first, so the backup lists playlists in history order.
        Cursor cursor = resolver.query(PlaylistsContract.getPlaylistsUri(),
                new String[]{"name", "playlist_url", "playlist_access_time"}, null, null,
                "playlist_access_time DESC");
        try {
            // The null check covers a query that returns no cursor. Columns are read by position,
            // so 0, 1 and 2 follow the order of the projection array.
            while (cursor != null && cursor.moveToNext()) {
                playlists.add(new PlaylistEntry(cursor.getString(0), cursor.getString(1),
                        cursor.getLong(2)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        final List<ChannelEntry> sources = new ArrayList<>();
        // The selection text and its arguments come from the same builder, so their placeholders
        // line up in the query below.
        final SelectionBuilder selection =
                TvgSourcesContract.filterByPlaylist(new SelectionBuilder(), -1);
        cursor = resolver.query(TvgSourcesContract.getTvgSourcesUri(),
                new String[]{"url", "enabled"}, selection.getSelection(),
                selection.getSelectionArgs(), null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                // enabled is stored as an integer, and any non-zero value counts as enabled.
                sources.add(new ChannelEntry(cursor.getString(0), cursor.getInt(1) != 0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        final List<ProxyEntry> proxies = new ArrayList<>();
        // Read once before the loop. Only a row whose _id equals it is marked selected; if none
        // matches, no proxy is marked.
        final long selectedId = ProxyPrefs.getProxyId(context);
        cursor = resolver.query(UdpProxiesContract.getUdpProxiesUri(),
                new String[]{"_id", "name", "host", "port", "type"}, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 (_id) is used only for the comparison; name, host, port and type go
                // into the entry.
                proxies.add(new ProxyEntry(cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4), cursor.getLong(0) == selectedId));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ImportData(playlists, sources, proxies);
    }
}
