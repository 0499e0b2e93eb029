// Stand-in for org.videolan.libvlc.Media (libvlc 3 Java API): a stream to play, by Uri. Nothing is
// parsed, so it holds no tracks and sends no media events.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    public abstract static class Track {

        public static class Type {
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }
    }

    public static class VideoTrack extends Track {
        public int width;
        public int height;
        public int sarNum;
        public int sarDen;
        /** One of Orientation's values. */
        public int orientation;

        public static class Orientation {
            /** Rotated by 90 degrees. */
            public static final int LeftBottom = 5;
            /** Rotated by 90 degrees. */
            public static final int RightTop = 6;
        }
    }

        public static class Orientation {
            /** Rotated by 90 degrees. */
            public static final int LeftBottom = 5;
            /** Rotated by 90 degrees. */
            public static final int RightTop = 6;
        }

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Media events come from parsing, which the stand-in does not do, so the listener is never
     * called.
     */
    public void setEventListener(EventListener listener) {
    }

    /** The decoder choice last set: nothing is decoded here, it is only kept. */
    public boolean hwDecoderEnabled = true;
    public boolean hwDecoderForced;

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
        hwDecoderForced = force;
    }

    public void release() {
    }
}
