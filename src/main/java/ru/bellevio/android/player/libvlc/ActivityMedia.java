package ru.bellevio.android.player.libvlc;

import android.net.Uri;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

/**
 * Media that records whether it was opened from a playlist.
 */
final class ActivityMedia extends Media {

    public boolean fromPlaylist;
    final VlcVideoActivity activity;

    public ActivityMedia(VlcVideoActivity activity, LibVLC libVLC, Uri uri) {
        super(libVLC, uri);
        this.activity = activity;
    }
}
