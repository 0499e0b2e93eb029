/*
 * Routes libVLC events to the controller fragment and its view. Vout arms awaitingFirstTimeChange
 * and refreshes channel info, and the next TimeChanged marks the playback start. Playing schedules
 * progress updates and passes true to updatePlayButton, while Paused and Stopped both pass false.
 * Any other event type is ignored.
 */
package ru.bellevio.android.player;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

final class MediaEventListener implements MediaPlayer.EventListener {

  private final MediaControllerFragment fragment;

  MediaEventListener(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onEvent(MediaPlayer.Event event) {
    switch (event.type) {
      case MediaPlayer.Event.TimeChanged:
        // awaitingFirstTimeChange is one-shot: Vout sets it and the first TimeChanged clears it
        // while marking the playback start.
        if (fragment.awaitingFirstTimeChange) {
          fragment.awaitingFirstTimeChange = false;
          fragment.controllerView.markPlaybackStart();
        }
        break;
      case MediaPlayer.Event.Vout:
        fragment.awaitingFirstTimeChange = true;
        fragment.refreshChannelInfo();
        break;
      case MediaPlayer.Event.ESAdded:
        // Only audio and text tracks matter here. An audio track refreshes the menu item, a text
        // track updates option visibility, and a new video track changes nothing.
        final int trackType = event.getEsChangedType();
        if (trackType == Media.Track.Type.Audio)
          fragment.controllerView.refreshMenuItem();
        else if (trackType == Media.Track.Type.Text)
          fragment.controllerView.updateOptionVisibility();
        break;
      case MediaPlayer.Event.Playing:
        fragment.controllerView.scheduleProgressUpdate();
        fragment.controllerView.updatePlayButton(true);
        break;
      case MediaPlayer.Event.Paused:
        // fall through
      case MediaPlayer.Event.Stopped:
        fragment.controllerView.updatePlayButton(false);
        break;
    }
  }
}
