/*
 * Drives the player's on-screen overlay, which has three parts: a controller view with playback
 * controls, a slide-in channel list held in a MediaControllerChannelsFragment, and program (EPG)
 * details shared through an activity-scoped EpgViewModel. Remote keys, media keys and channel
 * changes arrive through handleKeyEvent, onChannelChanged and toggleControls. These choose between
 * closing the program, showing or hiding the list, showing controls, or switching channels. A
 * main-looper Handler carries delayed messages 1, 2 and 3; scheduleAutoHide and onChannelChanged
 * restart them, and release drops them all. The host activity must implement PlayerProvider, and
 * several keys also need it to implement ChannelsHost.
 */
package ru.bellevio.android.player;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.R;
import ru.bellevio.android.iptv.common.ChannelsHost;
import ru.bellevio.android.iptv.common.ChannelsListRecyclerFragment;
import ru.bellevio.android.iptv.common.tvg.ChannelEpg;
import ru.bellevio.android.iptv.common.tvg.EpgViewModel;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.KeyMappingMode;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;
import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.android.player.numpad.ChannelNumberDialog;

public class MediaControllerFragment extends Fragment {

    private static final String TAG = MediaControllerFragment.class.getSimpleName();

    MediaControllerChannelsFragment channelsFragment;
    MediaControllerView controllerView;
    View overlayView;
    EpgViewModel epgViewModel;
    PlayerAccessor playerActions;

    private final Runnable hideControlsRunnable = new RefreshRunnable(this);
    private final Runnable onHiddenRunnable = new RefreshControlsRunnable(this);
    private final View.OnFocusChangeListener focusChangeListener = new FocusChangeHandler(this);

    /**
     * All delayed show and hide work goes through this handler on the main looper. Codes 1, 2 and
     * 3 sent below are handled by ControlMessageCallback, and release() clears them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new ControlMessageCallback(this));

    private final RecyclerView.OnScrollListener scrollListener = new ScrollHideListener(this);

    private ChannelExtras currentChannel;

    boolean awaitingFirstTimeChange;
    /**
     * Set in onActivityCreated. It is true only on a device with no phone radio and without
     * PlayerFlags.hasHardwareKeys; when true, setFullscreen leaves out the navigation-hiding,
     * immersive and fullscreen UI flags.
     */
    boolean fullscreenMode;

    /**
     * Only membership matters here: handleKeyEvent tests get(keyCode) != null to treat these
     * directional and channel keys as overlay navigation, and the string values are not read in
     * this class.
     */
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_DOWN, "down");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_UP, "up");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_LEFT, "left");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_RIGHT, "right");
        KEY_NAMES.put(KeyEvent.KEYCODE_CHANNEL_DOWN, "channel_down");
        KEY_NAMES.put(KeyEvent.KEYCODE_CHANNEL_UP, "channel_up");
    }

    /**
     * Posted through the channel adapter's postAction in onActivityCreated.
     */
    private Runnable channelListener = new UpdateRunnable(this);

    // Applies window and system UI flags for the fullscreen or normal state.
    void setFullscreen(boolean fullscreen) {
        // Two flag groups are built: visibility always applies, while extraFlags applies only with
        // PlayerFlags.supportsNavigationFlags. Example: with layout, immersive and navigation
        // support, fullscreen=true and fullscreenMode=false, the result is LAYOUT_STABLE,
        // LAYOUT_FULLSCREEN, IMMERSIVE, FULLSCREEN, LAYOUT_HIDE_NAVIGATION, LOW_PROFILE and
        // HIDE_NAVIGATION. With fullscreen=false, only the two layout flags and
        // LAYOUT_HIDE_NAVIGATION remain.
        int visibility = 0;
        int extraFlags;
        if (PlayerFlags.supportsLayoutFlags) {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            extraFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            extraFlags = 0;
        }
        FragmentActivity activity = getActivity();
        // A detached fragment has no window, so nothing is changed then.
        if (activity != null) {
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                extraFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                if (!fullscreenMode) {
                    extraFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    if (PlayerFlags.supportsImmersive) {
                        visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }
                    if (PlayerFlags.supportsLayoutFlags) {
                        visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }
                }
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            int flags = PlayerFlags.supportsNavigationFlags ? visibility | extraFlags : visibility;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    private void scheduleAutoHide(boolean enabled) {
        // Both codes are cleared first, so each call replaces any pending timer instead of adding
        // another. Message 2 is re-sent only when auto-hide is wanted, with the preference timeout
        // read as milliseconds.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (enabled)
            handler.sendEmptyMessageDelayed(2, getHideTimeout());
    }

    private void showControls(long timeout) {
        // Focus listening is turned on here and turned off again by hideControls.
        controllerView.setFocusListenerEnabled(true);

        requireActivity().runOnUiThread(
                new HideControlsRunnable(this));
        // A timeout of 0 still cancels pending messages 1 and 2 but schedules none, so the
        // controls stay up.
        scheduleAutoHide(timeout != 0);
    }

    private void hideControls(boolean focus) {
        // Each part is hidden only if it is currently shown, so a repeated call changes nothing
        // further.
        if (controllerView.isControlsShown()) {
            controllerView.setFocusListenerEnabled(false);
            controllerView.setControlsVisible(false);
        }

        if (controllerView.isControllerVisible()) {
            controllerView.setControllerVisible(false);
        }

        FragmentActivity activity = getActivity();

        // With focus requested, a ShowControlsRunnable is posted to the UI thread. showChannels
        // passes false to skip it.
        if (focus && activity != null)
            activity.runOnUiThread(new ShowControlsRunnable(this));
    }

    final boolean handleBack(boolean focusOnChannel) {
        // The channel number is read before closeProgram so focus can return to that program's
        // row. It is -1 when no EPG value is held.
        ChannelEpg epg = epgViewModel.channelEpg.getValue();
        int programChannelId = epg != null ? epg.channelNumber : -1;

        // Tells whether a program was open. This is also the result, which lets the first back
        // press be consumed by closing it.
        boolean epgVisible = epgViewModel.closeProgram();

        if (epgVisible) {
            if (focusOnChannel) {
                final TrackAdapter adapter = channelsFragment.getChannelsListFragment().getAdapter();
                // A channel missing from the current list maps to NO_POSITION, and focus is then
                // left where it is.
                int programPosition = adapter.mapPosition(programChannelId);
                if (programPosition != RecyclerView.NO_POSITION)
                    adapter.requestFocusAt(programPosition);
            }
        }
        return epgVisible;
    }

    boolean isNarrowScreen() {
        FragmentActivity activity = getActivity();
        // The threshold is 600dp of current width: a 411dp phone counts as narrow, a 960dp tablet
        // does not. A detached fragment reports false.
        return activity != null && activity.getResources().getConfiguration().screenWidthDp < 600;
    }

    final void refreshChannelInfo() {
        updateNowPlaying();
        controllerView.scheduleProgressUpdate();
    }

    final void updateNowPlaying() {
        TrackAdapter adapter = channelsFragment.getChannelsListFragment().getAdapter();
        // Needs currentChannel stored by setCurrentChannel first. When the channel is not in the
        // adapter's current list, the position is -1 and the controller gets null program info.
        int position = adapter.mapPosition(currentChannel.getNumber());

        controllerView.setProgramInfo(position != -1 ? adapter.getProgram(position) : null);
    }

    private long getHideTimeout() {
        // This value is both the delay for message 2 and, when 0, the switch that turns auto-hide
        // off in showControls.
        return AppPreferences.getInstance(getContext()).getVideoPlayerUiTimeout();
    }

    public final ChannelsListRecyclerFragment getChannelsListFragment() {
        return channelsFragment.getChannelsListFragment();
    }

    public final void setCurrentChannel(ChannelExtras channel) {
        FragmentActivity activity = getActivity();
        // Ignored while detached or finishing, so child fragments and preferences are not touched
        // during teardown.
        if (activity == null || activity.isFinishing())
            return;

        // Only a non-null channel at a list position different from the stored one is applied.
        // Repeating the same position does nothing, even if other fields differ.
        if (channel != null && (currentChannel == null || channel.getPosition() != currentChannel.getPosition())) {
            ChannelsListRecyclerFragment fragment = channelsFragment.getChannelsListFragment();
            fragment.setCurrentChannel(channel.getNumber());
            currentChannel = channel;
            // Unless the list is set to show all content, it is narrowed to the new channel's
            // playlist, category and favorites flag.
            if (!AppPreferences.getInstance(getContext()).isChannelListContentAll()) {
                fragment.showPlaylist(currentChannel.getPlaylistId(),
                        currentChannel.getCategory(),
                        currentChannel.isFavorites());
            }

            controllerView.showChannelInfo(channel);
            refreshChannelInfo();
        }
    }

    public final boolean handleKeyEvent(int keyCode, KeyEvent ev) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return false;

        // Digit keys open the channel-number dialog with the pressed key and the list's item
        // count. The host activity must implement ChannelsHost.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            int itemCount = channelsFragment.getChannelsListFragment().getAdapter().getItemCount();
            ((ChannelsHost) activity).getDialogManager().show(ChannelNumberDialog.newInstance(keyCode, itemCount));
            return true;
        }

        boolean keyUsed = KEY_NAMES.get(keyCode) != null;
        // While a program is open, directional keys are not claimed here. They fall through to the
        // switch, match no case and return false. Channel up and down still pass.
        if (keyUsed && epgViewModel.isProgramActive() &&
            (keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN && keyCode != KeyEvent.KEYCODE_CHANNEL_UP)) {
            keyUsed = false;
        }

        // In each branch below, showControlsWithDefaultTimeout claims the key only when it had to
        // move focus into the controls. Otherwise keyUsed becomes false and the key falls through
        // to the switch.
        if (keyUsed) {
            // With the list visible, DPAD right clicks the focused row, and the key is claimed
            // only if a row took the click.
            if (!channelsFragment.isHidden()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    keyUsed = channelsFragment.getChannelsListFragment().getAdapter().clickFocusedChild();
                } else {
                    keyUsed = showControlsWithDefaultTimeout();
                }

            } else if (!controllerView.isControlsShown()) {
                // When the list and controls are both hidden, the preference decides whether this
                // key switches channels. A switch also shows the controller with auto-hide, and
                // keys the mode does not map fall back to showing the controls.
                KeyMappingMode mode = AppPreferences.getInstance(getContext()).getDpadSwitchChannels();
                if (mode != KeyMappingMode.DISABLED) {
                    Boolean isNext = mode.isNextKey(keyCode);

                    if (isNext != null) {
                        showControlsWithAutoHide();

                        // true — next
                        // false — previous
                        // null — not a switching key
                        if (isNext)
                            channelsFragment.getChannelsListFragment().playNext();
                        else
                            channelsFragment.getChannelsListFragment().playPrevious();

                        keyUsed = true;
                    } else {
                        keyUsed = showControlsWithDefaultTimeout();
                    }
                } else {
                    keyUsed = showControlsWithDefaultTimeout();
                }
            } else {
                keyUsed = showControlsWithDefaultTimeout();
            }
        }

        if (keyUsed)
            return true;

        switch (keyCode) {
            // Back is always consumed and works in layers: it closes an open program, else hides
            // the list, else hides enabled controls when not in touch mode, else finishes the
            // activity.
            case KeyEvent.KEYCODE_BACK:
                // First back closes program information.
                if (!handleBack(true)) {

                    if (!channelsFragment.isHidden()) {
                        hideChannels();
                    } else {
                        // Hide enabled controls unless the view is in touch mode
                        if (controllerView.isEnabled()) {
                            View view = getView();
                            if (view == null || !view.isInTouchMode()) {
                                hideControls(true);
                                return true;
                            }
                        }
                        activity.finish();
                    }
                }
                keyUsed = true;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                showControlsWithAutoHide();
                channelsFragment.getChannelsListFragment().playNext();

                keyUsed = true;
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                showControlsWithAutoHide();
                channelsFragment.getChannelsListFragment().playPrevious();

                keyUsed = true;
                break;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Rewind and fast-forward only post actions to the player. keyUsed stays false, so
                // these keys are reported as not consumed.
                playerActions.post(new VideoRefreshAction(this));
                break;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                playerActions.post(new AudioRefreshAction(this));
                break;

            case KeyEvent.KEYCODE_LAST_CHANNEL:
                // Only the first down event (repeat count 0) replays the previous channel, so
                // holding the key does not replay it again. All such events are consumed when the
                // playlist matches, and none are when it differs.
                boolean keyDown = ev.getRepeatCount() == 0 && ev.getAction() == KeyEvent.ACTION_DOWN;

                AppPreferences preferences = AppPreferences.getInstance(getContext());
                // Check if there was playback in the same playlist
                if (((ChannelsHost) getActivity()).getPlaylistId()
                    == preferences.getPreviousPlaylistId()) {

                    // Only play new channel once
                    if (keyDown) {
                        int channelNumber = preferences.getPreviousChannelNumber();
                        channelsFragment.getChannelsListFragment().playChannel(channelNumber);
                        showControlsWithDefaultTimeout();
                    }
                    keyUsed = true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Returns directly: true only when the controls had to take focus.
                return showControlsWithDefaultTimeout();
        }

        return keyUsed;
    }

    public final boolean showControlsOnSignal(long timeout) {
        // Nothing is shown while the list is visible or a program is open, and the false result
        // leaves a key unclaimed.
        if (!channelsFragment.isHidden() || epgViewModel.isProgramActive())
            return false;

        boolean requestFocus = false;

        // Focus moves into the controls only when they were hidden and the controller view was not
        // enabled, and that is also the return value. showControls below runs even when the
        // controls were already shown, which restarts the auto-hide timer.
        if (!controllerView.isControlsShown()) {
            requestFocus = !controllerView.isEnabled();

            controllerView.setControlsVisible(true);

            if (requestFocus)
                controllerView.focusControls();
        }

        // Show controls view. Schedule autohide, if needed
        showControls(timeout);

        return requestFocus;
    }

    public final MediaControllerChannelsFragment getChannelsFragment() {
        return channelsFragment;
    }

    public final void onChannelChanged(ChannelExtras channel) {
        setCurrentChannel(channel);

        // Auto hide list.
        if (!channelsFragment.isHidden() && AppPreferences.getInstance(getContext()).isAutohideChannelsList()) {
            // Removing message 3 before re-sending leaves one pending message after quick
            // successive changes, fired 500 ms after the last one. This happens only while the
            // list is visible and the auto-hide preference is on.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 500);
        }
    }

    public final void showChannels() {
        if (channelsFragment.isHidden()) {
            // Passes false so no ShowControlsRunnable is posted while the list takes over.
            hideControls(false);
            // An IllegalStateException from scrolling or committing is only logged, and the
            // scroll-listener setup below still runs.
            try {
                TrackAdapter adapter = channelsFragment.getChannelsListFragment().getAdapter();
                adapter.scrollToSelected(true, true);

                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit)
                        .show(channelsFragment)
                        .commit();

                adapter.setFocusChangeListener(focusChangeListener);
            } catch (IllegalStateException e) {
                Log.e(TAG, "When show: " + e);
            }

            ImprovedRecyclerView recyclerView = channelsFragment.getChannelsListFragment().getRecyclerView();

            // Removing before adding keeps a single registration of scrollListener even if it was
            // left attached.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public final void hideChannels() {
        if (!channelsFragment.isHidden()) {
            RecyclerView recyclerView = channelsFragment.getChannelsListFragment().getRecyclerView();
            // Both listeners are detached before the hide transaction, so the hidden list stops
            // reporting scroll and focus here.
            recyclerView.removeOnScrollListener(scrollListener);

            channelsFragment.getChannelsListFragment().getAdapter().setFocusChangeListener(null);

            try {
                // onHiddenRunnable runs once this hide transaction is committed.
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit)
                        .hide(channelsFragment)
                        .runOnCommit(onHiddenRunnable)
                        .commit();
            } catch (IllegalStateException e) {
                Log.e(TAG, "When hide: " + e);
            }
            // Closes any open program without moving focus to a row, whether or not the commit
            // succeeded.
            handleBack(false);
        }
    }

    public final void refreshEpg() {
        // Requires the channel fragment's view to exist. Its width is set to the dimenPadding
        // dimension.
        View view = channelsFragment.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.dimenPadding);
        view.setLayoutParams(params);

        // Force observers to receive the current EPG data again.
        ChannelEpg epg = epgViewModel.channelEpg.getValue();
        // setValue(null) notifies observers at once on the main thread, and postValue delivers the
        // same epg on a later main-thread pass. Each observer therefore sees null and then the
        // current data again.
        if (epg != null) {
            epgViewModel.channelEpg.setValue(null);
            epgViewModel.channelEpg.postValue(epg);
        }
    }

    public final void showControlsWithAutoHide() {
        // Unlike showControlsOnSignal, this ignores list and program state and always schedules
        // message 2.
        controllerView.setControllerVisible(true);
        scheduleAutoHide(true);
    }

    public final boolean showControlsWithDefaultTimeout() {
        return showControlsOnSignal(getHideTimeout());
    }

    public final void hideControlsNow() {
        hideControls(true);
    }

    public final void toggleControls() {
        // Precedence: an open program blocks toggling; otherwise a visible list is hidden;
        // otherwise shown controls are hidden with focus restored; otherwise controls are shown
        // with the preference timeout.
        if (epgViewModel.isProgramActive()) {
            return;
        }
        if (!channelsFragment.isHidden()) {
            hideChannels();
        } else if (controllerView.isControlsShown()) {
            hideControls(true);
        } else {
            showControlsWithDefaultTimeout();
        }
    }

    @Deprecated
    public final MediaControllerView getControllerView() {
        return controllerView;
    }

    public final boolean isOverlayIdle() {
        // Idle means the list is hidden and the EPG LiveData holds no value.
        return channelsFragment.isHidden() && epgViewModel.channelEpg.getValue() == null;
    }

    /**
     * Drops the pending show and hide messages.
     */
    public final void release() {
        // Passing null removes every callback and message on this handler, including pending codes
        // 1, 2 and 3.
        handler.removeCallbacksAndMessages(null);
    }

    public final MediaPlayer.EventListener createPlayerEventListener() {
        // Each call returns a new listener bound to this fragment.
        return new MediaEventListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = requireActivity();

        // The host must implement PlayerProvider. The accessor is stored here before the
        // controller view and the media keys use it.
        playerActions = ((PlayerProvider)activity).getPlayerAccessor();
        controllerView.setPlayback(playerActions);

        channelsFragment.getChannelsListFragment().getAdapter().postAction(channelListener);

        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager leaves fullscreenMode false.
        fullscreenMode = telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                && !PlayerFlags.hasHardwareKeys;

        // Startup shows the controls with auto-hide and makes sure the list starts hidden.
        // hideChannels does nothing if it already is.
        showControls(getHideTimeout());
        hideChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mediaController, container, false);
        controllerView = root.findViewById(R.id.controllerView);
        overlayView = root.findViewById(R.id.overlay);
        // Scoped to the activity, so other fragments of the same activity share this EPG state.
        // The observer is bound to this fragment's lifecycle.
        epgViewModel = ViewModelProviders.of(requireActivity()).get(EpgViewModel.class);
        epgViewModel.channelEpg.observe(this, new EpgVisibilityObserver(this));
        // Looked up after inflation; every later method assumes this child was found.
        channelsFragment = (MediaControllerChannelsFragment) getChildFragmentManager()
                .findFragmentById(R.id.channelsFragment);
        controllerView.setCustomButtonListeners(new NextClickListener(this), new PreviousClickListener(this));
        controllerView.setOnInteraction(hideControlsRunnable);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assumes the channel fragment already has a view, then calls setupForPlayer on its inner
        // list.
        channelsFragment.getView().setBackgroundResource(R.drawable.drawableLogo);
        channelsFragment.getChannelsListFragment().setupForPlayer();
    }
}
