// Stand-in for org.videolan.libvlc.MediaPlayer (libvlc 3 Java API). It decodes nothing: it keeps
// what the caller sets (media, state, time, position, tracks, aspect ratio) and reports it back,
// and sends the events those calls imply to the listener on the main looper.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayer {

    public static class Event extends VLCEvent {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int PausableChanged = 0x10e;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;
        public static final int ESSelected = 0x116;

        private final long arg;

        public Event(int type, long arg) {
            super(type);
            this.arg = arg;
        }

        /** For ESAdded, ESDeleted and ESSelected: the track type (Media.Track.Type). */
        public int getEsChangedType() {
            return (int) arg;
        }
    }

    public interface EventListener {
        void onEvent(MediaPlayer.Event event);
    }

    public static class TrackDescription {
        public int id;
        public String name;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private volatile EventListener listener;
    private Media media;
    /** Stopped, Playing or Paused. */
    private int state = Event.Stopped;
    /** The time at startedAt (uptime ms); while playing, the time since then is added. */
    private long time;
    private long startedAt;
    private float position;
    private int audioTrack = -1;
    private int spuTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
    }

    /**
     * Events are delivered to the listener set at delivery time, so none reach a listener that
     * was replaced or cleared meanwhile.
     */
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void send(final int type, final long arg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventListener l = listener;
                if (l != null) {
                    l.onEvent(new Event(type, arg));
                }
            }
        });
    }

    /**
     * Replaces the media; the old one no longer plays.
     */
    public synchronized void setMedia(Media media) {
        this.media = media;
        state = Event.Stopped;
        time = 0;
        position = 0;
        if (media != null) {
            send(Event.MediaChanged, 0);
        }
    }

    public synchronized Media getMedia() {
        return media;
    }

    /**
     * A local file that does not exist cannot be opened; any other stream is taken to open.
     */
    private static boolean canOpen(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && !"file".equals(scheme) || new File(uri.getPath()).exists();
    }

    /**
     * From stopped: Opening, then Playing (or EncounteredError), Vout when the views are attached,
     * and TimeChanged. From paused: Playing. Does nothing without media or while playing.
     */
    public synchronized void play() {
        if (media == null || state == Event.Playing) {
            return;
        }
        boolean opening = state == Event.Stopped;
        if (opening) {
            send(Event.Opening, 0);
            if (!canOpen(media.getUri())) {
                send(Event.EncounteredError, 0);
                return;
            }
        }
        state = Event.Playing;
        startedAt = SystemClock.uptimeMillis();
        send(Event.Playing, 0);
        if (opening && vout.attached) {
            send(Event.Vout, 1);
        }
        send(Event.TimeChanged, time);
    }

    public synchronized void pause() {
        if (state == Event.Playing) {
            time = getTime();
            state = Event.Paused;
            send(Event.Paused, 0);
        }
    }

    /**
     * Stops without events, detaches the views and drops the media.
     */
    public synchronized void release() {
        listener = null;
        state = Event.Stopped;
        vout.detachViews();
        media = null;
    }

    public synchronized boolean isPlaying() {
        return state == Event.Playing;
    }

    /**
     * Runs with the clock while playing.
     */
    public synchronized long getTime() {
        return state == Event.Playing ? time + SystemClock.uptimeMillis() - startedAt : time;
    }

    public synchronized void setTime(long time) {
        this.time = time;
        startedAt = SystemClock.uptimeMillis();
        send(Event.TimeChanged, time);
    }

    /**
     * Nothing is decoded, so the length is unknown: 0, as for a live stream.
     */
    public long getLength() {
        return 0L;
    }

    public synchronized float getPosition() {
        return position;
    }

    public synchronized void setPosition(float position) {
        this.position = position;
        send(Event.PositionChanged, 0);
    }

    /** Nothing is decoded, so there are no elementary streams: null, as libvlc gives for none. */
    public TrackDescription[] getAudioTracks() {
        return null;
    }

    public synchronized int getAudioTrack() {
        return audioTrack;
    }

    public synchronized boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return null;
    }

    public synchronized int getSpuTrack() {
        return spuTrack;
    }

    public synchronized boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    /** @param aspect "16:9", "4:3" and so on; null for the video's own. Nothing is drawn here. */
    public void setAspectRatio(String aspect) {
    }

    /** @param scale 0 to fit the window; nothing is drawn here. */
    public void setScale(float scale) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    private final class VideoOutput implements IVLCVout {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        volatile boolean attached;

        /** Nothing is drawn here. */
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
        }

        /**
         * Tells the callbacks the surfaces exist; sends Vout when the player is playing already. No
         * video size is ever known here, so the listener is not called.
         */
        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            if (attached) {
                return;
            }
            attached = true;
            for (Callback callback : callbacks) {
                callback.onSurfacesCreated(this);
            }
            if (isPlaying()) {
                send(Event.Vout, 1);
            }
        }

        @Override
        public void detachViews() {
            if (attached) {
                attached = false;
                for (Callback callback : callbacks) {
                    callback.onSurfacesDestroyed(this);
                }
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        /** Nothing is drawn, so the window size changes nothing. */
        @Override
        public void setWindowSize(int width, int height) {
        }
    }
}
