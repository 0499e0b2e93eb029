/*
 * Holds the three lists of a backup and converts them to and from JSON. fromJson reads each array
 * if present, leaving the list null when absent, and throws JSONException when an entry lacks a
 * required field. toJson writes all three arrays with two-space indentation. The access-time
 * helpers give the range of the playlists' access times.
 */
package ru.bellevio.core.backup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a backup file, a JSON object:
 * {"playlists": [{"name", "url", "access_time"}], "tvg_sources": [{"url", "enabled"}],
 * "proxies": [{"name", "host", "port", "type", "selected"}]}. A missing array reads as null.
 */
public final class ImportData {

    /**
     * Each list may be null when read from JSON without that array.
     */
    private final List<PlaylistEntry> playlists;
    private final List<ChannelEntry> channels;
    private final List<ProxyEntry> proxies;

    public ImportData(final List<PlaylistEntry> playlists, final List<ChannelEntry> channels,
                      final List<ProxyEntry> proxies) {
        this.playlists = playlists;
        this.channels = channels;
        this.proxies = proxies;
    }

    public List<PlaylistEntry> getPlaylists() {
        return playlists;
    }

    /**
     * @return the guide sources.
     */
    public List<ChannelEntry> getChannels() {
        return channels;
    }

    public List<ProxyEntry> getProxies() {
        return proxies;
    }

    /**
     * @return the oldest playlist access time, 0 without playlists.
     */
    public long getMinAccessTime() {
        // The first playlist seeds the minimum, so 0 never takes part; times 500 and 300 give 300.
        long min = 0;
        for (int i = 0; playlists != null && i < playlists.size(); i++) {
            final long time = playlists.get(i).getAccessTime();
            min = i == 0 ? time : Math.min(min, time);
        }
        return min;
    }

    /**
     * @return the newest playlist access time, 0 without playlists.
     */
    public long getMaxAccessTime() {
        // Seeded the same way; times 500 and 300 give 500, and a null or empty list gives 0.
        long max = 0;
        for (int i = 0; playlists != null && i < playlists.size(); i++) {
            final long time = playlists.get(i).getAccessTime();
            max = i == 0 ? time : Math.max(max, time);
        }
        return max;
    }

    public static ImportData fromJson(final String json) throws JSONException {
        final JSONObject root = new JSONObject(json);
        List<PlaylistEntry> playlists = null;
        List<ChannelEntry> channels = null;
        List<ProxyEntry> proxies = null;

        // optJSONArray yields null for a missing key or a value that is not an array, so such a
        // list stays null.
        JSONArray array = root.optJSONArray("playlists");
        if (array != null) {
            playlists = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                // name is optional and becomes null; url and access_time are required and throw
                // when absent.
                playlists.add(new PlaylistEntry(item.optString("name", null),
                        item.getString("url"), item.getLong("access_time")));
            }
        }
        array = root.optJSONArray("tvg_sources");
        if (array != null) {
            channels = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                // Both url and enabled are required.
                channels.add(new ChannelEntry(item.getString("url"), item.getBoolean("enabled")));
            }
        }
        array = root.optJSONArray("proxies");
        if (array != null) {
            proxies = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                // host, port and type are required; a missing selected reads as false.
                proxies.add(new ProxyEntry(item.optString("name", null), item.getString("host"),
                        item.getInt("port"), item.getInt("type"), item.optBoolean("selected")));
            }
        }
        return new ImportData(playlists, channels, proxies);
    }

    /**
     * Needs all three lists non-null, as it iterates each.
     */
    public String toJson() throws JSONException {
        final JSONArray playlistArray = new JSONArray();
        for (PlaylistEntry entry : playlists) {
            // org.json drops a key put with a null value, so a null name is left out and fromJson
            // reads it back as null.
            playlistArray.put(new JSONObject().put("name", entry.getName())
                    .put("url", entry.getUrl()).put("access_time", entry.getAccessTime()));
        }
        final JSONArray channelArray = new JSONArray();
        for (ChannelEntry entry : channels) {
            channelArray.put(new JSONObject().put("url", entry.getUrl())
                    .put("enabled", entry.isEnabled()));
        }
        final JSONArray proxyArray = new JSONArray();
        for (ProxyEntry entry : proxies) {
            proxyArray.put(new JSONObject().put("name", entry.getName())
                    .put("host", entry.getHost()).put("port", entry.getPort())
                    .put("type", entry.getType()).put("selected", entry.isSelected()));
        }
        // Indented by 2 spaces per level.
        return new JSONObject().put("playlists", playlistArray).put("tvg_sources", channelArray)
                .put("proxies", proxyArray).toString(2);
    }
}
