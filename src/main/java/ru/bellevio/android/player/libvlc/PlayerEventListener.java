/*
 * Reacts to LibVLC player events on the activity's behalf. It sets the loading status, shows or
 * hides the overlay and controls, and reapplies stored audio and subtitle ids when those streams
 * appear. It also restores saved playback once video output starts and schedules a retry when a
 * stream without length ends. The retry posted on EndReached is cancelled by the next TimeChanged,
 * so a stream that resumes in time is not reopened.
 */
package ru.bellevio.android.player.libvlc;

import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.iptv.common.util.AppPreferences;

final class PlayerEventListener implements MediaPlayer.EventListener {
    /**
     * Maps each listed event type code to its name. It is filled in the constructor.
     */
    Map<Integer, String> eventNames = new HashMap<>();

    /**
     * Held through a weak reference, so the listener does not keep the activity from being
     * garbage-collected.
     */
    private WeakReference<VlcVideoActivity> activityRef;

    PlayerEventListener(VlcVideoActivity activity) {
        this.eventNames.put(MediaPlayer.Event.MediaChanged, "MediaChanged");
        this.eventNames.put(MediaPlayer.Event.Opening, "Opening");
        this.eventNames.put(MediaPlayer.Event.Buffering, "Buffering");
        this.eventNames.put(MediaPlayer.Event.Playing, "Playing");
        this.eventNames.put(MediaPlayer.Event.Paused, "Paused");
        this.eventNames.put(MediaPlayer.Event.Stopped, "Stopped");
        this.eventNames.put(MediaPlayer.Event.EndReached, "EndReached");
        this.eventNames.put(MediaPlayer.Event.EncounteredError, "EncounteredError");
        this.eventNames.put(MediaPlayer.Event.TimeChanged, "TimeChanged");
        this.eventNames.put(MediaPlayer.Event.PositionChanged, "PositionChanged");
        this.eventNames.put(MediaPlayer.Event.SeekableChanged, "SeekableChanged");
        this.eventNames.put(MediaPlayer.Event.PausableChanged, "PausableChanged");
        this.eventNames.put(MediaPlayer.Event.LengthChanged, "LengthChanged");
        this.eventNames.put(MediaPlayer.Event.Vout, "Vout");
        this.eventNames.put(MediaPlayer.Event.ESAdded, "ESAdded");
        this.eventNames.put(MediaPlayer.Event.ESDeleted, "ESDeleted");
        this.eventNames.put(MediaPlayer.Event.ESSelected, "ESSelected");

        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onEvent(MediaPlayer.Event mediaEvent) {

        VlcVideoActivity activity = this.activityRef.get();
        switch (mediaEvent.type) {
            case MediaPlayer.Event.MediaChanged: {
                // MediaChanged and Opening both put the key controller into the loading status.
                activity.keyController.setStatus(PlayerStatus.LOADING);
                break;
            }
            case MediaPlayer.Event.Opening: {
                activity.keyController.setStatus(PlayerStatus.LOADING);
                // The overlay is raised on opening only while mediaLoaded is false. Once media has
                // loaded, reopening leaves the current picture visible.
                if (!activity.mediaLoaded) {
                    activity.overlayView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case MediaPlayer.Event.Vout: {
                // savedState is non-null only after a save. The playing flag is read before
                // restoreState runs. A state saved as paused gets its overlay hidden here, while a
                // playing one is left to the Playing event.
                if (activity.savedState != null) {
                    boolean pause = !activity.savedState.playing;
                    activity.restoreState();
                    if (pause) {
                        activity.overlayView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case MediaPlayer.Event.ESAdded:
                // A stored id of -1 skips the switch and keeps the player's default. Otherwise the
                // change is posted to the player handler instead of being made inside this event
                // callback.
                if (mediaEvent.getEsChangedType() == Media.Track.Type.Audio) {
                    int audioTrack = activity.options.getVideoOptions().getAudioTrack();
                    if (audioTrack != -1) {
                        activity.playerHandler.post(new AudioTrackChangeRunnable(this, activity, audioTrack));
                    }
                } else if (mediaEvent.getEsChangedType() == Media.Track.Type.Text) {
                    int spuTrack = activity.options.getVideoOptions().getSubtitlesTrack();
                    if (spuTrack != -1) {
                        activity.playerHandler.post(new SpuTrackChangeRunnable(this, activity, spuTrack));
                    }
                }
                break;
            case MediaPlayer.Event.ESSelected: {
                break;
            }
            case MediaPlayer.Event.Playing: {
                activity.hideOverlay();
                break;
            }
            case MediaPlayer.Event.Paused: {
                activity.resetControls();
                break;
            }
            case MediaPlayer.Event.Stopped:
                activity.showOverlay();
                break;
            case MediaPlayer.Event.EndReached: {
                // Live streams are reopened after a delay
                if (activity.keyController.getLength() <= 0
                        && AppPreferences.getInstance(activity).isRestoreConnectionOnErrorsInternalPlayer()) {
                    activity.showNoStream();
                    // With the preference on, a no-stream notice is shown. A code-10 message
                    // carrying the current Uri is then sent after 10000 ms, and
                    // ActivityMessageHandler replays that Uri if it is still current.
                    Message retryMessage = activity.playerHandler.obtainMessage(10, activity.mediaUri);
                    activity.playerHandler.sendMessageDelayed(retryMessage, 10000L);
                }
                break;
            }
            case MediaPlayer.Event.EncounteredError:
                activity.showLoadError();
                break;
            case MediaPlayer.Event.TimeChanged:
                // Time advancing means playback runs again, so a pending code-10 retry is removed
                // and the overlay hidden.
                activity.playerHandler.removeMessages(10);
                activity.overlayView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
