package ru.bellevio.android.iptv.common.loader;

import android.net.Uri;

import java.util.List;

/**
 * What DataLoader loads: the playlist url, the id its channels are stored under (-1 for none) and
 * the guide urls given with it.
 */
public final class PlaylistSource {

    private final long playlistId;
    private final String url;
    private final List<String> tvgUrls;

    public PlaylistSource(final long playlistId, final String url, final List<String> tvgUrls) {
        this.playlistId = playlistId;
        this.url = url;
        this.tvgUrls = tvgUrls;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTvgUrls() {
        return tvgUrls;
    }

    /**
     * @return true for a file url or a path with no scheme.
     */
    public static boolean isLocal(final String url) {
        final String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme == null || "file".equalsIgnoreCase(scheme);
    }
}
