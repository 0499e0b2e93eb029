// Stand-in for org.videolan.libvlc.LibVLC (libvlc 3 Java API): the engine instance. libvlc-all
// carries only Android native libraries, which cannot load here, so nothing is decoded.
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {

    public LibVLC(Context context) {
    }

    /**
     * @param name the application name.
     * @param http the user agent sent with HTTP requests; the stand-in sends none.
     */
    public void setUserAgent(String name, String http) {
    }
}
