package ru.bellevio.android.player.libvlc;

import android.media.AudioManager;
import android.view.View;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.iptv.common.util.VideoOptions;
import ru.bellevio.android.player.PlayerControl;
import ru.bellevio.android.player.VideoLayout;

/**
 * The PlayerControl of VlcVideoActivity: controls, keys and gestures act on the current
 * MediaPlayer through it. Calls on the player do nothing while there is none.
 */
final class KeyController implements PlayerControl {

    /** Time one rewind or forward press moves, in ms. */
    private static final int SEEK_STEP = 10000;

    private final VlcVideoActivity activity;

    KeyController(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void play() {
        MediaPlayer player = activity.playerRef.get();
        if (player != null)
            player.play();
    }

    @Override
    public void pause() {
        MediaPlayer player = activity.playerRef.get();
        if (player != null)
            player.pause();
    }

    /**
     * The window size, the forced aspect ratio (null for the video's own) and the scale (0 to fit
     * the window).
     */
    @Override
    public void setVideoLayout(VideoLayout layout) {
        MediaPlayer player = activity.playerRef.get();
        if (player != null) {
            player.getVLCVout().setWindowSize(layout.width, layout.height);
            player.setAspectRatio(layout.aspectRatio);
            player.setScale(layout.scale);
        }
    }

    @Override
    public boolean isPlaying() {
        MediaPlayer player = activity.playerRef.get();
        return player != null && player.isPlaying();
    }

    @Override
    public int getPosition() {
        return (int) getTime();
    }

    final long getTime() {
        MediaPlayer player = activity.playerRef.get();
        return player != null ? player.getTime() : 0;
    }

    final void setTime(long time) {
        MediaPlayer player = activity.playerRef.get();
        if (player != null)
            player.setTime(time);
    }

    final long getLength() {
        MediaPlayer player = activity.playerRef.get();
        return player != null ? player.getLength() : 0;
    }

    /**
     * Seeks by a fraction of the duration, e.g. -0.1 goes back a tenth of it.
     */
    @Override
    public void seekBy(float fraction) {
        seek((int) (fraction * getDuration()));
    }

    /**
     * Offsets add up in the activity's pendingSeekOffset until message 9 applies them on the player
     * thread.
     */
    private void seek(int offset) {
        activity.pendingSeekOffset += offset;
        activity.playerHandler.removeMessages(9);
        activity.playerHandler.sendEmptyMessage(9);
    }

    /**
     * Rewind: a press (false) does nothing, the release (true) goes back one step.
     */
    @Override
    public void rewind(boolean released) {
        if (released)
            seek(-SEEK_STEP);
    }

    /**
     * Forward: a press (false) does nothing, the release (true) goes forward one step.
     */
    @Override
    public void fastForward(boolean released) {
        if (released)
            seek(SEEK_STEP);
    }

    /**
     * In ms; 0 or less for a live stream.
     */
    @Override
    public int getDuration() {
        return (int) getLength();
    }

    /**
     * Whether there is another audio track to switch to; shows the audio track item.
     */
    @Override
    public boolean hasOtherAudioTrack() {
        MediaPlayer player = activity.playerRef.get();
        return player != null && VlcVideoActivity.getPlayableAudioTracks(player).length > 1;
    }

    /**
     * Whether the stream has subtitle tracks; shows the menuSecondary item.
     */
    @Override
    public boolean hasSubtitleTracks() {
        MediaPlayer player = activity.playerRef.get();
        MediaPlayer.TrackDescription[] tracks = player != null ? player.getSpuTracks() : null;
        return tracks != null && tracks.length > 0;
    }

    @Override
    public void seekTo(int position) {
        setTime(position);
    }

    /**
     * Changes the music volume by a fraction of its range. False when there is no audio manager.
     */
    @Override
    public boolean adjustVolume(float delta) {
        AudioManager audioManager = activity.audioManager;
        if (audioManager == null)
            return false;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + Math.round(delta * max);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)),
                AudioManager.FLAG_SHOW_UI);
        return true;
    }

    @Override
    public void volumeUp() {
        adjustStream(AudioManager.ADJUST_RAISE);
    }

    @Override
    public void volumeDown() {
        adjustStream(AudioManager.ADJUST_LOWER);
    }

    private void adjustStream(int direction) {
        AudioManager audioManager = activity.audioManager;
        if (audioManager != null)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public Media.VideoTrack getVideoTrack() {
        MediaPlayer player = activity.playerRef.get();
        return player != null ? player.getCurrentVideoTrack() : null;
    }

    /**
     * The current channel's live options, so a changed aspect ratio is read at once.
     */
    @Override
    public VideoOptions getVideoOptions() {
        return activity.options.getVideoOptions();
    }

    /**
     * LOADING shows the progress spinner in the message overlay.
     */
    final void setStatus(PlayerStatus status) {
        if (status == PlayerStatus.LOADING) {
            activity.inflateOverlay();
            activity.infoOverlay.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void execute(PlayerCommand command) {
        switch (command) {
            case SHOW_OVERLAY:
                activity.overlayView.setVisibility(View.VISIBLE);
                break;
            default:
                activity.hideInfoOverlay();
                break;
        }
    }
}
