package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Hands streams that the player cannot open (such as acestream:// links) to the app that handles
 * their scheme.
 */
public final class StreamUriHandler {

    /** Schemes the player opens itself. */
    private static final List<String> PLAYER_SCHEMES = Arrays.asList(
            "http", "https", "rtsp", "rtmp", "rtp", "udp", "mms", "mmsh", "ftp", "file", "content");

    private StreamUriHandler() {
    }

    public static boolean isSupported(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && !PLAYER_SCHEMES.contains(scheme.toLowerCase(Locale.US));
    }

    /**
     * Lets the user pick among the apps for the link; with none the chooser says so.
     */
    public static void open(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), null));
    }
}
