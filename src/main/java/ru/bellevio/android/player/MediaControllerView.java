/*
 * Overlay FrameLayout that inflates the controller layout and wires its buttons, progress bars,
 * toolbar menu and EPG details. Work that needs the player is wrapped in ControlAction or
 * PlayerQuery objects and handed to playback, which runs them against a PlayerControl. Their view
 * changes come back through runOnUiThread. A single ProgressTicker, posted on this view's queue,
 * hops to the player as a TickAction, which calls setProgress and reposts the ticker for as long
 * as the controller is visible and no drag is in progress. Three ViewFaders fade the whole view,
 * the toolbar and the controls; showing and hiding the controls starts and stops the ticker.
 */
package ru.bellevio.android.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Formatter;
import java.util.Locale;

import ru.bellevio.android.iptv.common.logo.LogoLoader;
import ru.bellevio.android.iptv.common.tvg.EpgEntry;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.ChannelTitles;
import ru.bellevio.android.iptv.common.util.ThemeTinter;
import ru.bellevio.android.player.animation.ViewFader;
import ru.bellevio.android.resids.AttrIds;
import ru.bellevio.android.resids.LayoutIds;
import ru.bellevio.android.resids.MenuIds;
import ru.bellevio.android.resids.StringIds;
import ru.bellevio.android.resids.StyleIds;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.tvg.model.Program;

/**
 * Player overlay that fills this FrameLayout with the inflated mediaController layout. Player work
 * is posted through playback, and view changes come back through runOnUiThread. The context must
 * be an AppCompatActivity, because initViews casts it.
 */
public class MediaControllerView extends FrameLayout {

    /** Time the shown channel started playing; reset when a channel is shown. */
    long playbackStartTime;

    /**
     * Inflated controller layout. It is set once in initViews and holds every child view looked up
     * below.
     */
    View rootView;
    /**
     * Support action bar created from the toolbar. showChannelInfo writes the channel title into
     * it only in MOBILE mode.
     */
    ActionBar actionBar;

    private Toolbar toolbar;
    /**
     * Fades the toolbar in step with the controls, as done in setControlsVisible.
     */
    private ViewFader toolbarHelper;
    private MenuItem favoriteMenuItem;
    MenuItem audioTrackMenuItem;
    private MenuItem decoderMenuItem;
    /**
     * Favorite state waiting for the menu. It is kept here while favoriteMenuItem is still null,
     * applied by inflateMenu, and reset to null once the title has been set.
     */
    private Boolean favoriteState;

    private ImageButton leftCustomButton;
    private ImageButton rightCustomButton;
    /**
     * Set by setCustomButtonListeners and applied by updateCustomButtons. A null listener leaves
     * its button disabled.
     */
    private OnClickListener leftButtonListener;
    private OnClickListener rightButtonListener;

    /**
     * progressBar is either the layout's seekBar or its plain progress bar, chosen by
     * configureProgressBar from seekability. epgProgressBar shows the current program's progress.
     * Both run on a 0 to 1000 scale.
     */
    ProgressBar progressBar, epgProgressBar;
    TextView channelNameView, positionText, durationText, remainingText;
    private TextView titleView;
    /**
     * Shared buffer that timeFormatter appends to. stringForTime empties it before each format, so
     * each result holds one time only.
     */
    StringBuilder timeBuilder;
    Formatter timeFormatter;
    DateFormat timeFormat;
    private View controlsRoot;
    ImageButton playPauseButton, rewindButton, forwardButton;
    private ImageView logoView;
    private View aspectRatioView;
    /**
     * Target of focusControls and holder of the channels click listener. setEnabled and
     * FocusControlsRunnable use it without a null check.
     */
    View channelsView;

    /**
     * Fades this whole view. Its isVisible result decides in TickAction whether the ticker keeps
     * rescheduling.
     */
    private ViewFader visibilityHelper;

    /** Tracks whether we are currently dragging the seek bar. */
    boolean seeking;

    /**
     * Fades the controls panel. Its show and hide actions are FocusRefreshRunnable and
     * HideRunnable, and isControlsShown reads its state.
     */
    private ViewFader controlsHelper;

    /**
     * Gateway to the player. post runs a ControlAction against the PlayerControl; query returns a
     * value computed from it.
     */
    PlayerAccessor playback;
    /**
     * Current EPG entry. setProgramInfo only stores it when it has a current program, so
     * setProgress can call getCurrentProgram on it directly.
     */
    EpgEntry programInfo;

    /**
     * Still false while the constructor runs initViews, so both custom buttons start out GONE
     * until setCustomButtonListeners is called.
     */
    private boolean hasCustomButtons;

    private Context context;

    private MenuItem.OnMenuItemClickListener audioTrackMenuClickListener;
    private MenuItem.OnMenuItemClickListener favoriteMenuClickListener;
    private MenuItem.OnMenuItemClickListener decoderMenuClickListener;

    /**
     * Runs on user interaction such as key presses and button clicks
     */
    Runnable onInteraction;
    /**
     * Created by setOnInteraction. It only starts receiving events after
     * setFocusListenerEnabled(true).
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    /**
     * The rewind and forward listeners are registered in initViews for click, key and touch events
     * on their buttons.
     */
    private final BaseControlListener forwardTouchListener = new MuteToggleListener(this);

    private final BaseControlListener rewindTouchListener = new PlayToggleListener(this);

    private final OnClickListener playPauseClickListener = new ControlsClickListener(this);

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    /**
     * One shared instance, so removeCallbacks in HideRunnable and SeekBarListener can cancel
     * whichever tick is pending.
     */
    final Runnable progressTicker = new ProgressTicker(this);

    public MediaControllerView(Context context) {
        super(context);
        initViews(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Pushes the playback position and the EPG progress to the views.
     * @return the current playback position
     */
    int setProgress(PlayerControl control) {
        // With no player, or during a drag, nothing is updated and 0 is returned.
        if (playback == null || seeking) {
            return 0;
        }

        // Tracks whether an EPG program supplied progress. The view is reset only when there is
        // neither a program nor a positive duration.
        boolean noProgram = true;
        if (programInfo != null) {
            Program program = programInfo.getCurrentProgram();
            // The program's progress is scaled to the bar maximum of 1000, so a program halfway
            // through gives 500.
            int epgCurrent = program.getProgress(System.currentTimeMillis(), progressBar.getMax());
            runOnUiThread(new ViewInfoUpdater(this, program, epgCurrent));
            noProgram = false;
        }

        // These are read on the player side; every shown caller is a ControlAction. That is why
        // all view work below goes through runOnUiThread.
        int duration = control.getDuration();
        int position = control.getPosition();
        // A positive duration means there is a position to show. Otherwise the buttons are
        // disabled, and the view is reset if no EPG program is shown either.
        if (duration > 0) {
            runOnUiThread(new ProgressRunnable(this, position, duration));
        } else {
            runOnUiThread(new DisableButtonsRunnable(this));
            if (noProgram) {
                runOnUiThread(new ResetViewRunnable(this));
            }
        }
        return position;
    }

    /**
     * Formats milliseconds as H:MM:SS, or as MM:SS under one hour. For example, 3,725,000 ms
     * becomes 3725 s, which prints as 1:02:05, and 65,000 ms prints as 01:05. Hours are not
     * wrapped, so 90,000 s prints as 25:00:00.
     */
    String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        timeBuilder.setLength(0);
        return (hours > 0 ?
                timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds) :
                timeFormatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Runs from both constructors, before any setter, so every listener field is still null and
     * hasCustomButtons is false here. The progress bars and toolbar must be found before the
     * faders are created at the end.
     */
    private void initViews(Context context) {
        this.context = context;
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        LayoutInflater layoutInflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below supplies MATCH_PARENT params instead.
        rootView = layoutInflater.inflate(LayoutIds.mediaController, null);

        controlsRoot = rootView.findViewById(ViewIds.controls);

        playPauseButton = rootView.findViewById(ViewIds.playPause);
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(playPauseClickListener);
        }

        rewindButton = rootView.findViewById(ViewIds.rewind);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(rewindTouchListener);
            rewindButton.setOnKeyListener(rewindTouchListener);
            rewindButton.setOnTouchListener(rewindTouchListener);
        }

        forwardButton = rootView.findViewById(ViewIds.forward);
        if (forwardButton != null) {
            forwardButton.setOnClickListener(forwardTouchListener);
            forwardButton.setOnKeyListener(forwardTouchListener);
            forwardButton.setOnTouchListener(forwardTouchListener);
        }

        leftCustomButton = rootView.findViewById(ViewIds.leftButton);
        if (leftCustomButton != null && !hasCustomButtons) {
            leftCustomButton.setVisibility(View.GONE);
        }

        rightCustomButton = rootView.findViewById(ViewIds.rightButton);
        if (rightCustomButton != null && !hasCustomButtons) {
            rightCustomButton.setVisibility(View.GONE);
        }

        // The plain progress bar is used first; updateProgressBar swaps in the seek bar once the
        // media reports it is seekable.
        configureProgressBar(false);

        durationText = rootView.findViewById(ViewIds.duration);
        positionText = rootView.findViewById(ViewIds.position);
        remainingText = rootView.findViewById(ViewIds.remaining);
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        aspectRatioView = rootView.findViewById(ViewIds.favorite);
        channelsView = rootView.findViewById(ViewIds.focus);

        AppCompatActivity activity = (AppCompatActivity) getContext();

        ViewMode viewMode = getScreenMode();
        toolbar = rootView.findViewById(ViewIds.toolbar);
        toolbar.setEnabled(false);
        // The toolbar becomes the activity's support action bar, which makes getSupportActionBar
        // below return a bar for it.
        activity.setSupportActionBar(toolbar);

        // Enable the Up button
        actionBar = activity.getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // On TV-sized screens the tvPanel is revealed. The layout must contain it, since the
        // lookup result is used directly.
        if (viewMode.isTv()) {
            rootView.findViewById(ViewIds.tvPanel).setVisibility(VISIBLE);
        }

        updateCustomButtons();

        bindTextViews(rootView);

        // Add rootView to this view
        LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        // The faders are created last, after rootView has been added and controlsRoot looked up.
        visibilityHelper = ViewFader.create(this);
        toolbarHelper = ViewFader.create(toolbar);
        controlsHelper = ViewFader.create(controlsRoot)
            .setOnShowAction(new FocusRefreshRunnable(this))
            .setOnHideAction(new HideRunnable(this));
    }

    private void bindTextViews(View rootView) {
        titleView = rootView.findViewById(ViewIds.title);
        channelNameView = rootView.findViewById(ViewIds.channelName);
        logoView = rootView.findViewById(ViewIds.logo);
    }

    /**
     * Shows the progress on both bars, swapping the main bar when seekability changed.
     */
    void updateProgressBar(int progress, boolean seekable) {
        // Rebuilds the bar when its type does not match seekability. For example, with a plain
        // ProgressBar and seekable true, false != true, so the old bar is hidden and the seek bar
        // is configured. A null bar also counts as not a SeekBar.
        if (progressBar instanceof SeekBar != seekable) {
            progressBar.setVisibility(View.GONE);
            configureProgressBar(seekable);
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
        }
        // The EPG bar gets the same value but is only made visible while programInfo is set.
        if (epgProgressBar != null) {
            epgProgressBar.setProgress(progress);
            if (programInfo != null) {
                epgProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Activity.runOnUiThread runs the action at once on the UI thread, or posts it otherwise.
     * getContext must be an Activity.
     */
    void runOnUiThread(Runnable action) {
        ((Activity) getContext()).runOnUiThread(action);
    }

    /**
     * Configures progress bar according to video playing capabilities. If video is
     * seekable, then use {@link SeekBar} instead of a plain {@link ProgressBar}.
     * @param seekable seekable capability.
     */
    final void configureProgressBar(boolean seekable) {
        // The EPG bar is looked up and set up only once, on the first call. It is used without a
        // null check, and at construction it starts GONE because programInfo is still null.
        if (epgProgressBar == null) {
            epgProgressBar = rootView.findViewById(ViewIds.epgProgress);
            ThemeTinter.tintProgressBar(epgProgressBar);
            epgProgressBar.setMax(1000);
            epgProgressBar.setVisibility(programInfo != null ? View.VISIBLE : View.GONE);
        }

        progressBar = seekable ?
                    rootView.findViewById(ViewIds.seekBar)
                    :
                    rootView.findViewById(ViewIds.progress);

        if (progressBar != null) {
            ThemeTinter.tintProgressBar(progressBar);
            // A maximum of 1000 makes progress per mille; SeekAction converts it back with
            // duration * progress / 1000.
            progressBar.setMax(1000);
            if (progressBar instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) progressBar;
                seekBar.setOnSeekBarChangeListener(seekBarListener);
                // Each D-pad step moves 15 of 1000, which is 1.5 percent. On a one-hour item that
                // is 54 seconds.
                seekBar.setKeyProgressIncrement(15);
            }
        }
    }

    final ViewMode getScreenMode() {
        // A smallest width above 500 dp counts as TV. Exactly 500 dp, or less, is MOBILE.
        return getContext().getResources().getConfiguration().smallestScreenWidthDp > 500 ?
                ViewMode.TV : ViewMode.MOBILE;
    }

    /**
     * Called when the controls are shown and when a player is attached. Focus moves to
     * channelsView only if nothing inside this view holds focus, and then the ticker is started.
     */
    final void updateAfterFocus() {
        if (!hasFocus()) {
            focusControls();
        }

        scheduleProgressUpdate();
    }

    final void togglePlayback() {
        playback.post(new TogglePlayback(this));
    }

    /**
     * Reapplies the stored listeners. A button without a listener stays disabled, so it cannot be
     * clicked with no effect.
     */
    private void updateCustomButtons() {
        if (leftCustomButton != null) {
            leftCustomButton.setOnClickListener(leftButtonListener);
            leftCustomButton.setEnabled(leftButtonListener != null);
        }

        if (rightCustomButton != null) {
            rightCustomButton.setOnClickListener(rightButtonListener);
            rightCustomButton.setEnabled(rightButtonListener != null);
        }
    }

    final void notifyUserActivity() {
        if (onInteraction != null) {
            onInteraction.run();
        }
    }

    /**
     * MenuVisibilityAction asks the player about audio tracks and then shows or hides
     * audioTrackMenuItem, which must already exist from inflateMenu.
     */
    public final void refreshMenuItem() {
        playback.post(new MenuVisibilityAction(this));
    }

    public final void setActionListeners(
            OnClickListener aspectRatioClickListener,
            MenuItem.OnMenuItemClickListener audioTrackActionListener,
            MenuItem.OnMenuItemClickListener favoriteActionListener,
            MenuItem.OnMenuItemClickListener decoderActionListener,
            OnClickListener channelsClickListener) {
        if (aspectRatioView != null) {
            aspectRatioView.setOnClickListener(aspectRatioClickListener);
        }

        // Menu listeners are only stored here; handleMenuItem picks among them by item id.
        audioTrackMenuClickListener = audioTrackActionListener;
        favoriteMenuClickListener = favoriteActionListener;
        decoderMenuClickListener = decoderActionListener;

        if (channelsView != null) {
            channelsView.setOnClickListener(channelsClickListener);
        }
    }

    public final void setCustomButtonListeners(
            OnClickListener leftCustomButtonListener, OnClickListener rightCustomButtonListener) {
        leftButtonListener = leftCustomButtonListener;
        rightButtonListener = rightCustomButtonListener;
        // Once listeners are supplied, the buttons are shown even if a listener is null; that
        // button is just disabled.
        hasCustomButtons = true;

        if (rootView != null) {
            updateCustomButtons();
            if (leftCustomButton != null) {
                leftCustomButton.setVisibility(VISIBLE);
            }
            if (rightCustomButton != null) {
                rightCustomButton.setVisibility(VISIBLE);
            }
        }
    }

    public final void setOnInteraction(Runnable value) {
        // An earlier listener is unregistered before it is replaced.
        setFocusListenerEnabled(false);
        onInteraction = value;
        // The new listener is not registered until setFocusListenerEnabled(true) is called.
        focusListener = new FocusChangeListener(this);
    }

    public final void setProgramInfo(EpgEntry programInfo) {
        // An entry without a current program is treated as null. A progress refresh is posted when
        // a program is set, or when an existing one is cleared; going from null to null posts
        // nothing.
        boolean programSet = false;
        if (programInfo != null && programInfo.getCurrentProgram() != null) {
            programSet = true;
        } else {
            programInfo = null;
            if (this.programInfo != null) {
                programSet = true;
            }
        }

        this.programInfo = programInfo;
        if (programSet) {
            playback.post(new ProgressUpdater(this));
        }
    }

    public final void showChannelInfo(ChannelExtras channel) {
        titleView.setText(ChannelTitles.format(channel.getNumber(), channel.getTitle()));
        LogoLoader.getInstance(getContext()).load(channel.getTitle(), channel.getLogo(), logoView);

        if (actionBar != null && getScreenMode() == ViewMode.MOBILE) {
            actionBar.setTitle(channel.getTitle());
        }

        // Zero marks that the new channel has not started yet, until markPlaybackStart stores the
        // real time.
        playbackStartTime = 0;
    }

    public final void setPlayback(PlayerAccessor playback) {
        this.playback = playback;

        // Starts the ticker, and each tick then posts to this playback.
        updateAfterFocus();
    }

    /**
     * Showing the controls triggers FocusRefreshRunnable and hiding them triggers HideRunnable,
     * through controlsHelper.
     */
    public final void setControlsVisible(boolean visible) {
        this.toolbarHelper.setVisible(visible);
        this.controlsHelper.setVisible(visible);
        this.visibilityHelper.setVisible(visible);
    }

    /**
     * favoriteMenuItem holds menuFavorite, audioTrackMenuItem holds menuPrimary, and
     * decoderMenuItem holds menuSecondary.
     */
    public final boolean inflateMenu(MenuInflater menuInflater, Menu menu) {
        menuInflater.inflate(MenuIds.player, menu);
        favoriteMenuItem = menu.findItem(ViewIds.menuFavorite);
        // A favorite state set before the menu existed is applied now.
        if (favoriteState != null) {
            setFavoriteState(favoriteState.booleanValue());
        }
        audioTrackMenuItem = menu.findItem(ViewIds.menuPrimary);
        decoderMenuItem = menu.findItem(ViewIds.menuSecondary);

        return true;
    }

    public final boolean handleMenuItem(MenuItem item) {
        int id = item.getItemId();

        MenuItem.OnMenuItemClickListener listener;
        // An item is routed to its listener only if that listener is set. Any other item,
        // including Up, which finishes the activity, is still reported as handled.
        if (id == ViewIds.menuFavorite && favoriteMenuClickListener != null) {
            listener = favoriteMenuClickListener;
        } else if (id == ViewIds.menuSecondary && decoderMenuClickListener != null) {
            listener = decoderMenuClickListener;
        } else if (id == ViewIds.menuPrimary && audioTrackMenuClickListener != null) {
            listener = audioTrackMenuClickListener;
        } else {
            if (id == android.R.id.home) {
                ((Activity) getContext()).finish();
            }

            return true;
        }

        listener.onMenuItemClick(item);
        return true;
    }

    public final void updateOptionVisibility() {
        // The decoder item is visible only when QueryAction finds subtitle tracks. The menu must
        // be inflated first, since decoderMenuItem is used directly.
        decoderMenuItem.setVisible(playback.query(new QueryAction(this)).booleanValue());
    }

    public final boolean setControllerVisible(boolean visible) {
        return visibilityHelper.setVisible(visible);
    }

    public final void setFocusListenerEnabled(boolean value) {
        if (focusListener == null) {
            return;
        }

        // Removing first means enabling twice never registers the listener twice, and disabling
        // simply leaves it removed.
        ViewTreeObserver treeObserver = getViewTreeObserver();
        treeObserver.removeOnGlobalFocusChangeListener(focusListener);
        if (value) {
            treeObserver.addOnGlobalFocusChangeListener(focusListener);
        }
    }

    public final boolean isControllerVisible() {
        return visibilityHelper.isVisible();
    }

    public final boolean isControlsShown() {
        return controlsHelper.isVisible();
    }

    public final void focusControls() {
        ((Activity) getContext()).runOnUiThread(new FocusControlsRunnable(this));
    }

    public final void updateLiveState() {
        // PlayStateUpdater reads isPlaying on the player side and passes the result to
        // updatePlayButton.
        playback.post(new PlayStateUpdater(this));
    }

    public final void updatePlayButton(final boolean playing) {
        runOnUiThread(new PlayButtonUpdater(this, playing));
    }

    public final void scheduleProgressUpdate() {
        // Posted on this view's queue; ProgressTicker then forwards the work to the player.
        post(progressTicker);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MediaControllerView.class.getName();
    }

    public final void markPlaybackStart() {
        playbackStartTime = System.currentTimeMillis();
    }

    /**
     * For example, setFavoriteState(true) before the menu exists only stores TRUE; inflateMenu
     * later sets the remove title and clears the stored value.
     */
    public final void setFavoriteState(boolean value) {
        favoriteState = value;
        if (favoriteMenuItem != null) {
            favoriteMenuItem.setTitle(value ? StringIds.favoriteRemove : StringIds.favoriteAdd);
            favoriteState = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // True only for the first ACTION_DOWN of a press, so auto-repeat and key-up events trigger
        // no action.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;

        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                if (uniqueDown) {
                    togglePlayback();
                    notifyUserActivity();
                    if (playPauseButton != null) {
                        playPauseButton.requestFocus();
                    }
                }

                // Media keys are consumed on both down and up, so they never reach child views.
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (uniqueDown) {
                    playback.post(new ResumeIfPausedAction(this));
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (uniqueDown) {
                    playback.post(new PauseIfPlaying(this));
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_CAMERA:
                // Volume and camera keys go to default dispatch without counting as user activity.
                return super.dispatchKeyEvent(event);
        }

        // Any other key counts as activity on its first press and is then dispatched normally.
        if (uniqueDown) {
            notifyUserActivity();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The toolbar height and title and subtitle styles are read again from the toolbar's context
     * after a configuration change. A zero result leaves the current value, and each TypedArray is
     * recycled once read.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (toolbar == null) {
            return;
        }

        Context context = toolbar.getContext();
        int toolbarAttr = AttrIds.actionBarSize;

        TypedArray a = context.obtainStyledAttributes(new int[] { toolbarAttr });
        // In this first step appearanceId holds a height in pixels, not a resource id.
        int appearanceId = a.getDimensionPixelSize(0, 0);
        a.recycle();
        if (appearanceId != 0) {
            toolbar.setMinimumHeight(appearanceId);
        }

        a = context.obtainStyledAttributes(StyleIds.toolbar, new int[]{AttrIds.titleTextAppearance});
        appearanceId = a.getResourceId(0, 0);
        a.recycle();
        if (appearanceId != 0) {
            toolbar.setTitleTextAppearance(context, appearanceId);
        }

        a = context.obtainStyledAttributes(StyleIds.toolbar, new int[]{AttrIds.subtitleTextAppearance});
        appearanceId = a.getResourceId(0, 0);
        a.recycle();
        if (appearanceId != 0) {
            toolbar.setSubtitleTextAppearance(context, appearanceId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are never consumed here, so they fall through to the parent.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball motion counts as user activity but is not consumed.
        notifyUserActivity();
        return false;
    }

    /**
     * Rewind and forward also lose focusability so the D-pad skips them. Custom buttons stay
     * disabled without a listener. aspectRatioView and channelsView must exist in the layout, as
     * they are used without a null check.
     */
    @Override
    @Deprecated
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
            rewindButton.setFocusable(enabled);
        }
        if (forwardButton != null) {
            forwardButton.setEnabled(enabled);
            forwardButton.setFocusable(enabled);
        }
        if (leftCustomButton != null) {
            leftCustomButton.setEnabled(enabled && leftButtonListener != null);
        }
        if (rightCustomButton != null) {
            rightCustomButton.setEnabled(enabled && rightButtonListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        aspectRatioView.setEnabled(enabled);
        channelsView.setEnabled(enabled);

        super.setEnabled(enabled);
    }

}
