package ru.bellevio.android.player.libvlc;

import android.net.Uri;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

/**
 * Media that records whether it uses the hardware decoder.
 */
final class ActivityMedia extends Media {

    public boolean hardwareDecoder;
    final VlcVideoActivity activity;

    public ActivityMedia(VlcVideoActivity activity, LibVLC libVLC, Uri uri) {
        super(libVLC, uri);
        this.activity = activity;
    }
}
