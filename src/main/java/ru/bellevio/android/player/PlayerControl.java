package ru.bellevio.android.player;

import org.videolan.libvlc.Media;

import ru.bellevio.android.iptv.common.util.VideoOptions;

/**
 * Player operations used by on-screen controls, keys and touch gestures.
 */
public interface PlayerControl {

  void play();

  void setMediaInfo(VideoLayout info);

  boolean isPlaying();

  int getPosition();
  
  void seekBy(float seconds);

  void setOverlayVisible(boolean visible);

  int getDuration();

  boolean isSeekable();

  boolean isPausable();

  void skipForward();

  void seekTo(int position);

  void setSubtitlesEnabled(boolean subtitlesEnabled);

  /**
   * A false return makes TouchGestureHandler block the gesture until the finger lifts.
   */
  boolean adjustVolume(float volume);

  void volumeUp();

  void volumeDown();

  Media.VideoTrack getVideoTrack();

  VideoOptions getTracks();
}
