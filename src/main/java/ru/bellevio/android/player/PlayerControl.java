/*
 * Player operations the controls call: playback, seeking, volume and track queries.
 */
package ru.bellevio.android.player;

import org.videolan.libvlc.Media;

import ru.bellevio.android.iptv.common.util.VideoOptions;

public interface PlayerControl {

  void play();

  void setVideoLayout(VideoLayout layout);

  boolean isPlaying();

  int getPosition();
  
  void seekBy(float seconds);

  /**
   * released is false on press and true on release, as BaseControlListener posts it.
   */
  void rewind(boolean released);

  int getDuration();

  boolean hasOtherAudioTrack();

  boolean hasSubtitleTracks();

  void pause();

  void seekTo(int position);

  void fastForward(boolean released);

  /**
   * A false result makes TouchGestureHandler block the rest of that gesture.
   */
  boolean adjustVolume(float volume);

  void volumeUp();

  void volumeDown();

  Media.VideoTrack getVideoTrack();

  VideoOptions getVideoOptions();
}
