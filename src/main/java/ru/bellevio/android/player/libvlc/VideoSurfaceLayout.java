package ru.bellevio.android.player.libvlc;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.player.PlayerAccessor;
import ru.bellevio.android.player.VideoLayout;

/**
 * Fits the video surface to the window. When the video size is known, the surface itself is
 * resized. When it is not, an aspect ratio or scale is handed to the player instead.
 */
class VideoSurfaceLayout implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener, MediaPlayer.EventListener {

    private static final String TAG = VideoSurfaceLayout.class.getSimpleName();

    private final PlayerAccessor player;
    private final Activity activity;
    SurfaceView videoSurface;
    final SurfaceView overlaySurface;
    // Video size
    private int videoWidth;
    private int videoHeight;
    private int visibleWidth;
    private int visibleHeight;
    private int sarNum;
    private int sarDen;
    private boolean sarAdjusted;
    private boolean trackUnavailable;

    VideoSurfaceLayout(Activity activity, SurfaceView videoSurface, SurfaceView overlaySurface, PlayerAccessor player) {
        this.activity = activity;
        this.videoSurface = videoSurface;
        this.overlaySurface = overlaySurface;
        this.player = player;
    }

    /**
     * Computes the surface size for the current scale mode from the stored video size and writes
     * it to both layoutParams and videoLayout. visibleWidth and visibleHeight must be non-zero.
     */
    private void applySurfaceLayout(int displayWidth, int displayHeight, ViewGroup.LayoutParams layoutParams, VideoLayout videoLayout) {
        AspectRatio scaleMode = currentScaleMode();

        double finalWidth = displayWidth;
        double finalHeight = displayHeight;

        // The sample aspect ratio is applied once, until the flag is reset
        double sarWidth;
        if (sarDen != sarNum && !sarAdjusted) {
            // Example: visibleWidth 720 with SAR 16/15 gives sarWidth 768.
            sarWidth = visibleWidth * (double) sarNum / sarDen;
            sarAdjusted = true;
        } else {
            sarWidth = visibleWidth;
        }
        // Example: 768 / 576 gives about 1.333, a 4:3 picture.
        double videoPAR = sarWidth / visibleHeight;
        double displayPAR = displayWidth / (double) displayHeight;
        double ar;

        switch (scaleMode) {
            case BEST_FIT:
                /* Keep the aspect ratio at all cost */
                if (displayPAR < videoPAR) {
                    finalHeight = finalWidth / videoPAR;
                } else {
                    finalWidth = finalHeight * videoPAR;
                }

                break;
            case CROP:
                /* The surface and window have the same aspect ratio. one side
                 * will be equal to maximum possible value. The content of the
                 * video will be cropped for a fullscreen effect.
                 */
                if (displayPAR > videoPAR) {
                    finalHeight = finalWidth / videoPAR;
                } else {
                    finalWidth = finalHeight * videoPAR;
                }

                break;

            // Fixed ratios ignore the video's own aspect ratio.
            case SURFACE_16_9:
                ar = 16.0 / 9.0;

                if (displayPAR < ar) {
                    finalHeight = finalWidth / ar;
                } else {
                    finalWidth = finalHeight * ar;
                }

                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;

                if (displayPAR < ar) {
                    finalHeight = finalWidth / ar;
                } else {
                    finalWidth = finalHeight * ar;
                }

                break;

            default:
                break;
        }

        /* Set display size */
        layoutParams.width = (int) Math.ceil(finalWidth * videoWidth / visibleWidth);
        layoutParams.height = (int) Math.ceil(finalHeight * videoHeight / visibleHeight);

        videoLayout.width = layoutParams.width;
        videoLayout.height = layoutParams.height;
    }

    /**
     * Used when the video size is unknown. Fixed ratios only set an aspect ratio, and CROP sets a
     * scale. Other modes leave videoLayout as it is.
     */
    private void applyDisplayScale(int width, int height, VideoLayout videoLayout) {
        AspectRatio scaleMode = currentScaleMode();

        switch (scaleMode) {
            case SURFACE_16_9:
                videoLayout.aspectRatio = "16:9";
                return;
            case SURFACE_4_3:
                videoLayout.aspectRatio = "4:3";
                return;
            case CROP:

                break;
            default:
                return;
        }

        Media.VideoTrack videoTrack = player.query(new CurrentVideoTrackQuery(this));

        if (videoTrack == null) {
            // Marks the layout for a retry on the next TimeChanged event.
            trackUnavailable = true;
            return;
        }

        // These orientations are rotated by 90 degrees
        boolean flipped = videoTrack.orientation == Media.VideoTrack.Orientation.LeftBottom
                || videoTrack.orientation == Media.VideoTrack.Orientation.RightTop;
        int trackWidth = videoTrack.width;
        int trackHeight = videoTrack.height;

        //noinspection ConstantConditions
        if (trackWidth * trackHeight == 0) {
            trackUnavailable = true;
            return;
        }

        if (flipped) {
            int temp = trackHeight;
            //noinspection SuspiciousNameCombination
            trackHeight = trackWidth;
            //noinspection SuspiciousNameCombination
            trackWidth = temp;
        }

        // Despite the name, this holds a width in pixels. The ratio is videoPAR / trackHeight.
        float videoPAR = trackWidth;

        if (videoTrack.sarNum != videoTrack.sarDen) {
            // This is integer arithmetic, so the width is truncated before it becomes a float.
            // Example: 720 * 16 / 15 = 768.
            videoPAR = trackWidth * videoTrack.sarNum / videoTrack.sarDen;
        }

        // A window wider than the video scales by width and crops the height. Example: 1920x1080
        // against 768x576 gives scale = 1920 / 768 = 2.5.
        if (width / (float) height >= videoPAR / trackHeight) {
            videoLayout.scale = width / videoPAR;
        } else {
            videoLayout.scale = height / (float) trackHeight;
        }

    }

    /**
     * Update the video options, either for the best fit or for the specific aspect ratio
     */
    private void updateSurfaceLayout() {
        int windowWidth = activity.getWindow().getDecorView().getWidth();
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        // Zero in either dimension makes the product zero.
        if (windowWidth * windowHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        int screenOrientation = activity.getResources().getConfiguration().orientation;
        boolean portrait = screenOrientation == Configuration.ORIENTATION_PORTRAIT;

        // When the measured size disagrees with the configured orientation, width and height are
        // swapped so the layout follows the orientation.
        if (windowWidth > windowHeight && portrait || windowWidth < windowHeight && !portrait) {
            int tmpWidth = windowWidth;
            windowWidth = windowHeight;
            windowHeight = tmpWidth;
        }

        ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();
        int initialWidth = lp.width;
        int initialHeight = lp.height;

        VideoLayout videoLayout = new VideoLayout();

        //noinspection ConstantConditions
        if (videoWidth * videoHeight == 0) {
            /* Case of OpenGL vouts: handles the placement of the video using MediaPlayer API */
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            videoLayout.width = windowWidth;
            videoLayout.height = windowHeight;

            applyDisplayScale(windowWidth, windowHeight, videoLayout);
        } else {
            /* Video size is known: the surface itself is resized */
            trackUnavailable = false;
            applySurfaceLayout(windowWidth, windowHeight, lp, videoLayout);
        }

        // Layout params are applied on the UI thread, and the video layout is posted through the
        // player.
        activity.runOnUiThread(new SurfaceLayoutUpdater(this, lp, initialWidth, initialHeight));
        player.post(new VideoLayoutApplier(this, videoLayout));
    }

    private AspectRatio currentScaleMode() {
        return player.query(new VideoSettingsQuery(this)).getAspectRatio();
    }

    public final void refreshLayout() {
        // Clearing the flag lets the SAR be applied again on this pass.
        sarAdjusted = false;
        updateSurfaceLayout();
    }

    public final void setSurfaceView(SurfaceView surfaceView) {
        this.videoSurface = surfaceView;
    }

    @Deprecated
    public final void resetSarAdjusted() {
        sarAdjusted = false;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.TimeChanged:
                // Retries a layout that was deferred because no usable track was available.
                if (trackUnavailable) {
                    trackUnavailable = false;
                    updateSurfaceLayout();
                }
                break;
            case MediaPlayer.Event.ESSelected:
                if (event.getEsChangedType() == Media.Track.Type.Video && !sarAdjusted) {
                    updateSurfaceLayout();
                    sarAdjusted = false;
                }
                break;
            case MediaPlayer.Event.MediaChanged:
                // Only needed while no vout size has been received.
                if (videoWidth * videoHeight == 0) {
                    updateSurfaceLayout();
                }
                break;
        }
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                                 int sarNum, int sarDen) {

        // New layouts are ignored until refreshLayout clears the SAR flag.
        if (sarAdjusted) return;

        //noinspection ConstantConditions
        if (width * height == 0) {
            return;
        }

        // store video size
        this.videoWidth = width;
        this.videoHeight = height;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        updateSurfaceLayout();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
        // With the size cleared, the next update takes the MATCH_PARENT path.
        videoWidth = 0;
        videoHeight = 0;
        visibleWidth = 0;
        visibleHeight = 0;
        sarNum = 0;
        sarDen = 0;
        trackUnavailable = false;
    }
}
