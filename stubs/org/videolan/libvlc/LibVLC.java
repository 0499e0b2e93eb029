// Stand-in for org.videolan.libvlc.LibVLC (libvlc 3 Java API): the engine instance. libvlc-all
// carries only Android native libraries, which cannot load here, so nothing is decoded.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    private volatile String userAgent;

    public LibVLC(Context context) {
    }

    /**
     * The command-line options tune decoding and caching, which the stand-in does not do.
     */
    public LibVLC(Context context, ArrayList<String> options) {
    }

    /**
     * @param name the application name.
     * @param http the user agent sent with HTTP requests.
     */
    public void setUserAgent(String name, String http) {
        userAgent = http;
    }

    /**
     * Not in libvlc: reports the HTTP user agent last set, so callers can check what reached the
     * engine.
     */
    public String getUserAgent() {
        return userAgent;
    }
}
