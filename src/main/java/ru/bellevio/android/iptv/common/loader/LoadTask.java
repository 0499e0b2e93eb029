/*
 * Runs one stage of a playlist load off the main thread and reports it to the handler as a message
 * whose what is STAGE_LOADED or LOAD_COMPLETED and whose obj is the result. Without guide urls it
 * downloads the playlist into a temporary cache file, parses it as M3U, replaces the playlist's
 * stored channels, records the url in the history and sends the merged guide urls. With guide urls
 * it updates the guide instead and then completes with no error.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.PlaylistHistory;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.NameNormalizer;
import ru.bellevio.android.tvg.TvgManager;
import ru.bellevio.android.tvg.db.SelectionBuilder;
import ru.bellevio.lib.http.FileDownloader;
import ru.bellevio.lib.playlist.parser.M3uParser;
import ru.bellevio.lib.playlist.parser.ParsedChannel;

/**
 * One stage of a DataLoader load, run on a worker thread; the result goes back to the loader's
 * handler. Without guide urls it is the playlist stage, with them the guide stage.
 */
final class LoadTask implements Runnable {

    private static final String TAG = "DataLoader";

    private final Context context;
    private final PlaylistSource source;
    private final Handler handler;
    /**
     * Passed back unchanged as arg1 of each message this task sends.
     */
    private final int generation;
    /**
     * Null selects the playlist stage; a non-null list, even an empty one, selects the guide
     * stage.
     */
    private final List<String> tvgUrls;

    LoadTask(final Context context, final PlaylistSource source, final Handler handler,
             final int generation, final List<String> tvgUrls) {
        this.context = context;
        this.source = source;
        this.handler = handler;
        this.generation = generation;
        this.tvgUrls = tvgUrls;
    }

    @Override
    public void run() {
        if (tvgUrls != null) {
            // Only a RuntimeException from the guide update is caught and logged; the stage still
            // completes with a null error, so a failed guide update never fails the load.
            try {
                TvgManager.getInstance(context).update(source.getPlaylistId(), tvgUrls);
            } catch (RuntimeException e) {
                Log.w(TAG, "Guide update failed", e);
            }
            send(DataLoader.LOAD_COMPLETED, null);
            return;
        }
        try {
            // loadPlaylist returns only after the channels are stored, so STAGE_LOADED means they
            // are already in the provider.
            send(DataLoader.STAGE_LOADED, loadPlaylist());
        } catch (IOException e) {
            Log.w(TAG, "Playlist load failed: " + source.getUrl(), e);
            send(DataLoader.LOAD_COMPLETED, new DownloadError(e));
        } catch (RuntimeException e) {
            Log.w(TAG, "Playlist load failed: " + source.getUrl(), e);
            send(DataLoader.LOAD_COMPLETED, new LoadError(e));
        }
    }

    private void send(final int what, final Object result) {
        handler.obtainMessage(what, generation, 0, result).sendToTarget();
    }

    /**
     * @return the guide urls: those of the source, then those of the playlist header.
     */
    private List<String> loadPlaylist() throws IOException {
        // Set before the download; storeChannels later falls back to FileDownloader.getUserAgent
        // for channels without their own agent.
        FileDownloader.setDefaultUserAgent(AppPreferences.getInstance(context).getUserAgent());

        final String url = source.getUrl();
        // A path with no scheme is a local file.
        final URL location = url != null && Uri.parse(url).getScheme() == null
                ? new File(url).toURI().toURL() : new URL(url);
        // Created in the app cache directory and deleted in the outer finally, whether the
        // download, read or parse succeeds or throws.
        final File file = File.createTempFile("playlist", ".m3u", context.getCacheDir());
        final M3uParser parser = new M3uParser();
        try {
            FileDownloader.download(file, location);
            final Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                parser.parse(reader);
            } finally {
                reader.close();
            }
        } finally {
            file.delete();
        }

        // An exception above skips both storing and history, so a failed load keeps the channels
        // already stored for the playlist.
        storeChannels(parser.getChannels());
        PlaylistHistory.getInstance(context).saveRecentPlaylist(url, null);

        // Guide urls keep their order: the source's urls first, as given, then header urls not yet
        // listed. Example: source [a, b] and header [b, c] give [a, b, c]; a null source list
        // gives just the header urls.
        final List<String> urls = new ArrayList<>();
        if (source.getTvgUrls() != null) {
            urls.addAll(source.getTvgUrls());
        }
        for (String tvgUrl : parser.getTvgUrls()) {
            if (!urls.contains(tvgUrl)) {
                urls.add(tvgUrl);
            }
        }
        return urls;
    }

    /**
     * Replaces the stored channels of the playlist. A negative playlist id stores the channels
     * with playlist_id NULL, which ChannelsContract.filterByPlaylist selects for it.
     */
    private void storeChannels(final List<ParsedChannel> channels) {
        final long playlistId = source.getPlaylistId();
        final ContentValues[] rows = new ContentValues[channels.size()];
        // An empty channel list gives an empty array, so the delete below still clears the
        // playlist and nothing is inserted.
        for (int i = 0; i < rows.length; i++) {
            final ParsedChannel channel = channels.get(i);
            final ContentValues values = new ContentValues();
            values.put("number", channel.getNumber());
            values.put("name", channel.getName());
            values.put("url", channel.getUrl());
            values.put("category", channel.getCategory());
            values.put("logo", channel.getLogo());
            values.put("tvg_id", channel.getTvgId());
            values.put("tvg_name", channel.getTvgName());
            values.put("tvg_shift", channel.getTvgShift());
            values.put("normalized_name", NameNormalizer.normalize(channel.getName()));
            if (playlistId >= 0) {
                values.put("playlist_id", playlistId);
            }
            // The stream is opened with the channel's own user agent, else the one the playlist
            // was requested with; null leaves the player's default.
            values.put("http_user_agent", channel.getUserAgent() != null
                    ? channel.getUserAgent() : FileDownloader.getUserAgent());
            rows[i] = values;
        }

        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = ChannelsContract.getChannelsUri();
        final SelectionBuilder selection =
                ChannelsContract.filterByPlaylist(new SelectionBuilder(), playlistId);
        // Old rows of this playlist are deleted before the new ones are inserted, so the stored
        // set is replaced, not merged; a negative id selects the NULL rows here too.
        resolver.delete(uri, selection.getSelection(), selection.getSelectionArgs());
        resolver.bulkInsert(uri, rows);
    }
}
