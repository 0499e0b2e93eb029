/*
 * Aliases the drawable ids of the navigation drawer, the header backgrounds for its collapsed and
 * expanded states and the playlist icons, so common code names them through this class instead of
 * R.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * Drawable ids of the navigation drawer.
 */
public final class ChosenTheme {

    private ChosenTheme() {
    }

    public static final int header_background_collapsed = R.drawable.header_background_collapsed;
    public static final int header_background_expanded = R.drawable.header_background_expanded;
    public static final int ic_playlist_local = R.drawable.ic_playlist_local;
    public static final int ic_playlist_remote = R.drawable.ic_playlist_remote;
    public static final int ic_playlists = R.drawable.ic_playlists;
}
