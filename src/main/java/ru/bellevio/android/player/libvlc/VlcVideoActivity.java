/*
 * Plays a channel stream with LibVLC inside an activity. Player work is posted to one process-wide
 * HandlerThread through playerHandler and PlayerAccessor, while view changes go through uiHandler
 * or runOnUiThread. playerRef holds the single current MediaPlayer, and createPlayer refuses to
 * make another while it is set, so releasePlayer must run before a channel or decoder switch
 * builds a new one. Position and play state cross activity recreation through the instance bundle
 * and savedState.
 */
package ru.bellevio.android.player.libvlc;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ViewStubCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.R;
import ru.bellevio.android.iptv.common.ChannelsHost;
import ru.bellevio.android.iptv.common.dialog.ChannelDialogs;
import ru.bellevio.android.iptv.common.dialog.DialogManager;
import ru.bellevio.android.iptv.common.player.PlayerChooser;
import ru.bellevio.android.iptv.common.player.StreamUriHandler;
import ru.bellevio.android.iptv.common.tvg.ChannelEpg;
import ru.bellevio.android.iptv.common.tvg.EpgViewModel;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.iptv.common.util.ScreenOrientation;
import ru.bellevio.android.iptv.common.util.LocaleHelper;
import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.android.player.MediaControllerFragment;
import ru.bellevio.android.player.MediaControllerView;
import ru.bellevio.android.player.PlayerAccessor;
import ru.bellevio.android.player.PlayerFlags;
import ru.bellevio.android.player.PlayerProvider;
import ru.bellevio.android.player.TouchConfig;
import ru.bellevio.android.player.TouchGestureHandler;
import ru.bellevio.android.player.numpad.NumpadListener;
import ru.bellevio.common.function.Callback;

public class VlcVideoActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener,
        ChannelsHost, NumpadListener, PlayerProvider {

    /**
     * Shared by every instance of the activity; the static block starts it once, and each onCreate
     * builds playerHandler on its looper.
     */
    private final static HandlerThread playerThread = new HandlerThread("MediaPlayerThread");

    final static String TAG = VlcVideoActivity.class.getSimpleName();

    protected MediaControllerFragment controllerFragment;
    /**
     * True only when onCreate ran without saved state; onStart then shows the controls once.
     */
    private boolean firstStart;

    ChannelExtras options;
    Uri mediaUri;
    VideoSurfaceLayout surfaceManager;

    /**
     * Null when no player exists; onCreate hands the same reference to PlayerAccessor, so the
     * activity and the accessor see one slot.
     */
    final AtomicReference<MediaPlayer> playerRef = new AtomicReference<>();
    AudioManager audioManager;
    /**
     * loadMedia sets this and playUri clears it before media is handed to the player.
     */
    boolean mediaLoaded;
    Handler playerHandler;

    private PlayerEventBinder eventHandler;

    FrameLayout rootLayout;
    View infoOverlay;
    ProgressBar progressBar;
    private TextView messageView;
    SurfaceView videoSurface;
    SurfaceView overlaySurface;
    /**
     * Play flag and position fraction taken from the instance bundle; restoreState clears it after
     * passing it on.
     */
    PlaybackState savedState;
    View overlayView;

    private final DialogManager dialogManager = new DialogManager(getSupportFragmentManager());
    PlayerAccessor playerHolder;

    private TouchGestureHandler gestureHandler;

    public int pendingSeekOffset = 0;

    /**
     * Hands what codes such as 5 to UiMessageHandler on the main looper, whichever thread sends
     * them.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper(),
            new UiMessageHandler(this));

    final KeyController keyController = new KeyController(this);

    private EpgViewModel epgModel;

    /**
     * Volatile because it is written and read on more than one thread; releasePlayer copies it to
     * a local and checks for null before joining.
     */
    static volatile Thread releaseThread;

    static {
        // Start the thread that interacts with VLC.
        playerThread.start();
    }

    /**
     * MediaPlaybackHelper picks the decoder from the channel's codec option. Its result also
     * toggles fit-to-screen, which is posted to the UI thread.
     */
    private Media prepareMedia(Uri uri) {
        ActivityMedia media = new ActivityMedia(this, LibVlcFactory.get(this), uri);
        media.hardwareDecoder = MediaPlaybackHelper.prepare(this, media,
                options.getVideoOptions().getCodec());
        setFitToScreen(media.hardwareDecoder);
        return media;
    }

    /**
     * Shows the text with the spinner hidden. Removing message 5 first stops an older timeout from
     * clearing this newer text early. A duration of zero or less leaves the message until
     * something else hides it.
     */
    void showMessage(final String message, final int duration) {
        inflateOverlay();

        infoOverlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
        // Message 5 resets the status overlay
        uiHandler.removeMessages(5);

        if (duration > 0) {
            uiHandler.sendEmptyMessageDelayed(5, duration);
        }
    }

    /**
     * A final message lasts 1000 ms; any other stays until it is replaced.
     */
    private void showMessageWithDelay(final String message, boolean isFinal) {
        showMessage(message, isFinal ? 1000 : 0);
    }

    /**
     * Detaches the listener and clears the player's media before releasing it, so no events arrive
     * from released media. Nothing happens when the player has no media.
     */
    static void releaseMedia(MediaPlayer player) {
        Media media = player.getMedia();
        if (media != null) {
            media.setEventListener(null);
            player.setMedia(null);
            media.release();
        }
    }

    void notifyListener(final Callback<TrackAdapter> listener) {
        runOnUiThread(new NotifyListenerTask(this, listener));
    }

    /**
     * Queues message 8 with arg1 0, which asks for software decoding.
     */
    void onHardwareAccelerationError() {
        requestDecoder(false);
        Log.e(TAG, "MediaPlayerHardwareAccelerationError");
    }

    /**
     * Unlike loadMedia, this drops any queued message 10 and marks the media as not loaded before
     * handing it to the player.
     */
    void playUri(Uri uri) {
        Media media = prepareMedia(uri);
        playerHandler.removeMessages(10);
        mediaLoaded = false;
        playerHolder.withPlayer(new LoadMediaCallback(this, media));
        surfaceManager.onSurfacesDestroyed(null);
    }

    void showFinalMessage(String message) {
        showMessageWithDelay(message, true);
    }

    void postMessage(String message, int duration) {
        runOnUiThread(new ShowMessageTask(this, message, duration));
    }

    /**
     * Stores the codec, updates the UI, and asks the player thread to save the playback state. It
     * then rebuilds the player; releasePlayer has to come first because createPlayer returns at
     * once while a player exists. Fit-to-screen is on for HARDWARE and AUTO only.
     */
    void setHardwareAcceleration(VideoCodec mode) {
        options.getVideoOptions().setCodec(mode);
        notifyListener(new ScalingModeCallback(this, mode));
        suspendPlayback();
        setFitToScreen(mode == VideoCodec.HARDWARE
                || mode == VideoCodec.AUTO);
        surfaceManager.refreshLayout();
        releasePlayer();
        createPlayer();
    }

    void showNoStream() {
        overlayView.setVisibility(View.GONE);
        showEmptyMessage();
    }

    void showTimedMessage(String message) {
        showMessage(message, 2000);
    }

    /**
     * Never returns null; with no tracks the array is empty. Tracks with a null name are kept.
     * Example: tracks named Disable, English and null give English and the null-named track.
     */
    static MediaPlayer.TrackDescription[] getPlayableAudioTracks(MediaPlayer player) {
        MediaPlayer.TrackDescription[] audioTracks = player.getAudioTracks();
        List<MediaPlayer.TrackDescription> list = new ArrayList<>();
        if (audioTracks != null) {
            for (MediaPlayer.TrackDescription track : audioTracks) {
                // Skip the pseudo-track that turns audio off
                if (track.name == null || !track.name.equalsIgnoreCase("disable")) {
                    list.add(track);
                }
            }
        }
        return list.toArray(new MediaPlayer.TrackDescription[list.size()]);
    }

    void hideInfoOverlay() {
        // Requires the overlay to be inflated and showing; the fade-out animation still plays even
        // though visibility becomes GONE at once.
        if (infoOverlay != null && infoOverlay.getVisibility() == View.VISIBLE) {
            infoOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            infoOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the stored mediaUri and marks the media as loaded before the accessor hands it to the
     * player.
     */
    void loadMedia() {
        Media media = prepareMedia(mediaUri);
        mediaLoaded = true;
        playerHolder.withPlayer(new LoadMediaCallback(this, media));
    }

    void restoreState() {
        // Clearing savedState means a second call does nothing until new state is read from a
        // bundle.
        if (savedState != null) {
            playerHolder.withPlayer(new RestorePlaybackStateCallback(this));
            savedState = null;
        }
    }

    protected void hideOverlay() {
        keyController.execute(PlayerCommand.HIDE_OVERLAY);
    }

    protected final void showOverlay() {
        keyController.execute(PlayerCommand.SHOW_OVERLAY);
    }

    @Override
    public final long getCurrentChannelId() {
        return options.getNumber();
    }

    /**
     * Resets the controller state, then shows the controls with a zero delay.
     */
    protected void resetControls() {
        keyController.execute(PlayerCommand.RESET);
        controllerFragment.showControlsOnSignal(0L);
    }

    /**
     * False detaches all five listeners while audio focus is lost; true installs fresh ones.
     */
    private void setControllerListeners(boolean set) {
        MediaControllerView controllerView = controllerFragment.getControllerView();
        controllerView.setActionListeners(
                set ? new AspectRatioClickListener(this) : null,
                set ? new AudioTrackMenuListener(this) : null,
                set ? new FavoriteMenuListener(this) : null,
                set ? new SubtitleMenuListener(this) : null,
                set ? new ButtonClickListener(this) : null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLocale(newBase));
    }

    private void setFitToScreen(boolean enabled) {
        runOnUiThread(new FitToScreenTask(this, enabled));
    }

    /**
     * Returns whether the number maps to a list position, where -1 means no channel. The typed
     * number is shown on the UI thread either way.
     */
    @Override
    public final boolean onChannelNumber(int number) {
        notifyListener(new NumberInputTask(this, number));
        return controllerFragment.getChannelsListFragment().getAdapter().mapPosition(number) != -1;
    }

    /**
     * Forwards the key to the controller fragment as a synthetic down event and keeps the controls
     * on screen.
     */
    @Override
    public final boolean onNumberKey(int keyCode) {
        boolean res = controllerFragment.handleKeyEvent(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controllerFragment.showControlsWithDefaultTimeout();
        return res;
    }

    /**
     * Any pending request is removed so only the latest reaches the handler; arg1 is 1 for the
     * hardware decoder and 0 for software. Nothing is sent while finishing.
     */
    final void requestDecoder(boolean hardware) {
        if (!isFinishing()) {
            // Message 8 switches the decoder
            playerHandler.removeMessages(8);
            playerHandler.sendMessage(playerHandler.obtainMessage(8,
                    hardware ? 1 : 0, 0));
        }
    }

    @Override
    public final void refreshControls() {
        controllerFragment.showControlsWithDefaultTimeout();
    }

    /**
     * Always pauses and detaches the controller listeners. The player is also released on a
     * permanent loss, or when the duration is not positive. A later focus gain then builds a new
     * player, because playerRef is null.
     */
    private void pausePlayback(boolean permanentLoss) {
        keyController.pause();
        setControllerListeners(false);
        if (permanentLoss || keyController.getDuration() <= 0) {
            releasePlayer();
        }
    }

    private void suspendPlayback() {
        playerHolder.withPlayer(new SavePlaybackStateCallback(this));
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Once finishing, focus changes are ignored so no player is recreated during teardown.
        if (isFinishing()) {
            return;
        }

        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (manager != null) {
                    // Focus is requested again on gain. If the player was released, a new one is
                    // made; otherwise a stopped player resumes. The listeners and controls come
                    // back even if the request is refused.
                    if (manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        if (playerRef.get() == null) {
                            createPlayer();
                        } else if (!playerRef.get().isPlaying()) {
                            keyController.play();
                        }
                    }
                }

                setControllerListeners(true);
                controllerFragment.showControlsWithDefaultTimeout();

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback(true);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayback(false);
                break;

            // Ducking is treated like a transient loss: pause and keep the player unless it has no
            // positive duration.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pausePlayback(false);
                break;
        }
    }

    /**
     * Does nothing while a player exists. The channel's user agent takes precedence over the app
     * preference. Any failure is logged and ends in the no-stream message rather than an
     * exception.
     */
    private void createPlayer() {
        try {
            if (playerRef.get() != null) {
                return;
            }

            LibVLC libVLC = LibVlcFactory.get(this);
            String userAgent = options.getUserAgent();
            if (userAgent == null) {
                userAgent = AppPreferences.getInstance(this).getUserAgent();
            }
            libVLC.setUserAgent(userAgent, userAgent);
            MediaPlayer player = new MediaPlayer(libVLC);
            playerRef.set(player);
            // The event listener is attached before the UI thread receives the new player through
            // PlayerCreatedTask.
            player.setEventListener(eventHandler);
            runOnUiThread(new PlayerCreatedTask(this, player));
        } catch (Exception e) {
            Log.e(TAG, "Error creating player", e);
            showLoadError();
        }
    }

    final void releasePlayer() {
        if (playerRef.get() == null) {
            return;
        }
        final MediaPlayer mp = playerRef.get();
        // From here on, createPlayer and the accessor see no player, even while the old one is
        // still being torn down.
        playerRef.set(null);
        mp.pause();
        mp.setEventListener(null);
        final IVLCVout vout = mp.getVLCVout();
        // Views and the surface callback are detached before release, so the surfaces stop
        // receiving output from this player.
        vout.detachViews();
        vout.removeCallback(surfaceManager);
        Media media = mp.getMedia();
        // Without media there is nothing to release first, so the player is released at once.
        if (media == null) {
            mp.release();
            return;
        }

        // With media attached, PlayerReleaser does the release on a new thread. The caller waits
        // at most 5000 ms; after that, or on an interrupt, it returns while the release may still
        // be running.
        releaseThread = new Thread (new PlayerReleaser(this, mp), "ReleasePlayer-" + System.currentTimeMillis());
        releaseThread.start();

        try {
            Thread t = releaseThread;
            if (t != null) {
                t.join(5000);
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * The no-stream message is skipped while the activity is finishing.
     */
    final void showLoadError() {
        overlayView.setVisibility(View.GONE);
        if (!isFinishing())
            showEmptyMessage();
    }

    final void showEmptyMessage() {
        showMessageWithDelay(getString(R.string.no_stream), false);
    }

    @SuppressLint("RestrictedApi")
    void inflateOverlay() {
        // A non-null messageView marks the stub as already inflated, so it is inflated only once
        // and later calls reuse the found views.
        if (messageView == null) {
            ((ViewStubCompat)findViewById(R.id.load_stub)).inflate();
            messageView = findViewById(R.id.init_text);
            infoOverlay = findViewById(R.id.load_info);
            progressBar = findViewById(R.id.progress);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The touch config is rebuilt from the long and short screen sides, which do not depend on
        // rotation. For example, 1080 by 1920 gives 1920 and 1080 in either orientation.
        surfaceManager.refreshLayout();
        if (gestureHandler != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            TouchConfig touchConfig = new TouchConfig(displayMetrics,
                    Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels),
                    Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels), newConfig.orientation);
            gestureHandler.setConfig(touchConfig);
        }
        controllerFragment.refreshEpg();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_vlc);

        // playerHandler must exist before PlayerAccessor, which posts to it, and the accessor must
        // exist before VideoSurfaceLayout.
        playerHandler = new Handler(playerThread.getLooper(),
                new ActivityMessageHandler(this));

        playerHolder = new PlayerAccessor(keyController, playerHandler,
                playerRef);

        options = ChannelExtras.fromIntent(getIntent());

        rootLayout = findViewById(R.id.video_layout);
        rootLayout.setOnClickListener(new ActivityClickListener(this));
        controllerFragment = (MediaControllerFragment) getSupportFragmentManager().findFragmentById(R.id.menu_fragment);

        // On recreation, mediaUri and the channel come from onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            mediaUri = getIntent().getData();
            controllerFragment.setCurrentChannel(options);
        }

        epgModel = ViewModelProviders.of(this).get(EpgViewModel.class);

        overlaySurface = findViewById(R.id.overlay_surface);
        overlaySurface.setZOrderMediaOverlay(true);
        overlaySurface.getHolder().setFormat(PixelFormat.TRANSPARENT);

        videoSurface = findViewById(R.id.video_surface);
        surfaceManager = new VideoSurfaceLayout(this, videoSurface, overlaySurface, playerHolder);

        // The binder is built before any player exists, so createPlayer can attach it; it fans
        // events out to the surface manager and the controller.
        eventHandler = new PlayerEventBinder(new PlayerEventListener(this))
                .addListener(surfaceManager)
                .addListener(controllerFragment.createPlayerEventListener());

        overlayView = findViewById(R.id.overlay_view);

        firstStart = savedInstanceState == null;

        setControllerListeners(true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ScreenOrientation orientation = AppPreferences.getInstance(this).getVideoScreenOrientation();
        // Orientation values other than Auto and Landscape leave the requested orientation
        // unchanged.
        switch (orientation) {
            case Auto:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case Landscape:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }

        boolean mirror = false;
        if (PlayerFlags.SUPPORT_RTL) {
            Locale locale = Locale.getDefault();
            final int layoutRTL = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
            mirror = layoutRTL == ViewCompat.LAYOUT_DIRECTION_RTL;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenLong = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int screenShort = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        TouchConfig touchConfig = new TouchConfig(displayMetrics, screenLong, screenShort, getResources().getConfiguration().orientation);
        gestureHandler = new TouchGestureHandler(keyController, touchConfig, mirror);

        float brightness = AppPreferences.getInstance(this).getVideoPlayerBrightness();
        // -1 means the brightness is left unchanged
        if (Float.compare(brightness, -1.0F) != 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return controllerFragment.getControllerView().inflateMenu(getMenuInflater(), menu);
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        controllerFragment.release();

        // Focus is given up and the manager reference is dropped before the base teardown.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        audioManager = null;

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode())
            {
                // Only key-down events are intercepted. Volume keys are consumed here; other keys
                // go to the controller fragment, then to onKeyDown, and otherwise to normal
                // dispatch.
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    keyController.volumeDown();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    keyController.volumeUp();
                    return true;
                default:
                    if (controllerFragment.handleKeyEvent(event.getKeyCode(), event) ||
                            super.onKeyDown(event.getKeyCode(), event)) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (gestureHandler != null && gestureHandler.handleGenericMotion(event)) {
            return true;
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gestures apply only when the overlay view is hidden and the controller is idle;
        // otherwise touches reach the views.
        if (! overlayView.isShown() && controllerFragment.isOverlayIdle() && gestureHandler != null &&
                gestureHandler.handleTouch(event)) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the controller view does not handle are reported as unhandled instead of reaching
        // the base class.
        if (controllerFragment.getControllerView().handleMenuItem(item)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        // A finishing activity releases the player now. Otherwise the state is saved and the
        // player is kept for onResume.
        if (isFinishing()) {
            releasePlayer();
        } else {
            suspendPlayback();
        }

        super.onPause();

        dialogManager.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The options travel as intent extras, so they are rebuilt through a blank Intent with the
        // saved bundle.
        mediaUri = savedInstanceState.getParcelable("uri");

        Bundle extra = savedInstanceState.getBundle("options");
        options = ChannelExtras.fromIntent(new Intent().putExtras(extra));

        controllerFragment.setCurrentChannel(options);

        // -1 means no position was saved
        float fraction = savedInstanceState.getFloat("position", -1.0F);
        // The play flag is read only when a position was saved, so savedState stays null
        // otherwise.
        if (Float.compare(fraction, -1.0F) != 0) {
            boolean playing = savedInstanceState.getBoolean("playing");
            savedState = new PlaybackState();
            savedState.playing = playing;
            savedState.position = fraction;
        }
    }

    @Override
    protected void onResume() {
        createPlayer();

        dialogManager.onResume();

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", mediaUri);

        Intent intent = options.putInto(new Intent());
        outState.putBundle("options", intent.getExtras());

        // Without savedState no position is written, so onRestoreInstanceState reads -1 and
        // restores nothing.
        if (savedState != null) {
            outState.putBoolean("playing", savedState.playing);
            outState.putFloat("position", savedState.position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (firstStart) {
            controllerFragment.showControlsWithDefaultTimeout();
        }
    }

    @Override
    protected void onStop() {
        // The channel being left is recorded as the previous one before playback stops.
        AppPreferences.getInstance(this).setPreviousChannel(options.getNumber(), options.getPlaylistId());

        // Message 3 stops playback on the player thread
        playerHandler.sendEmptyMessage(3);
        super.onStop();
    }

    @Override
    public final void showPlaylist(String array) {
    }

    @Override
    public final void showCategory(String array) {

    }

    @Override
    public final void playChannel(String item, ChannelExtras options, int type) {
        // A null URI ends the call with nothing stored or changed.
        Uri uri = ChannelDialogs.getChannelUri(this, getSupportFragmentManager(), item);
        if (uri == null) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(this);
        long playlistId = options.getPlaylistId();
        prefs.setLastChannel(options.getNumber(), playlistId);
        // The current channel becomes the previous one only when the new channel differs from it.
        if (this.options != null && ! this.options.isSameChannel(options)) {
            prefs.setPreviousChannel(this.options.getNumber(), this.options.getPlaylistId());
        }

        if (StreamUriHandler.isSupported(uri)) {
            StreamUriHandler.open(this, uri);
        }
        else if (! PlayerChooser.handle(this, uri, options)) {
            releasePlayer();

            mediaUri = uri;
            this.options = options;

            createPlayer();
        }

        // Reached whether the stream opened here, in the stream handler or through the chooser.
        controllerFragment.onChannelChanged(options);
    }

    @Override
    public final boolean isEpgShown() {
        return false;
    }

    @Override
    public final boolean isChannelListShown() {
        return false;
    }

    @Override
    public final DialogManager getDialogManager() {
        return dialogManager;
    }

    @Override
    public final void openChannel(long id, int number, String name) {
        // Publishes the channel's id, number and name through the shared EpgViewModel.
        ChannelEpg epg = new ChannelEpg();
        epg.channelId = id;
        epg.channelNumber = number;
        epg.channelName = name;
        epgModel.channelEpg.setValue(epg);
    }

    @Override
    public final long getPlaylistId() {
        return options.getPlaylistId();
    }

    @Override
    public final boolean isContextMenuEnabled() {
        return false;
    }

    @Override
    public final boolean canCreateShortcut() {
        return false;
    }

    @Override
    public final void createShortcut(String channelName) {
    }

    @Override
    public final void toggleParentControl(int position) {
        controllerFragment.getChannelsListFragment().toggleParentalControl(position);
    }

    @Override
    public final void onParentControlChanged() {
        controllerFragment.getChannelsListFragment().refreshChannels();
    }

    @Override
    public final void onLogoLoaded(String url) {
    }

    @Override
    public final PlayerAccessor getPlayerAccessor() {
        return playerHolder;
    }
}
