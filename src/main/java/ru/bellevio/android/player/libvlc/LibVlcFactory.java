package ru.bellevio.android.player.libvlc;

import android.content.Context;

import org.videolan.libvlc.LibVLC;

/**
 * The one LibVLC instance of the process, created on first use.
 */
final class LibVlcFactory {

    private static LibVLC libVLC;

    private LibVlcFactory() {
    }

    static synchronized LibVLC get(Context context) {
        if (libVLC == null) {
            libVLC = new LibVLC(context.getApplicationContext());
        }
        return libVLC;
    }
}
