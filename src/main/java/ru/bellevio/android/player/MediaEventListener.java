package ru.bellevio.android.player;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

final class MediaEventListener implements MediaPlayer.EventListener {

  private final MediaControllerFragment fragment;

  MediaEventListener(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onEvent(MediaPlayer.Event event2) {
    switch (event2.type) {
      case MediaPlayer.Event.TimeChanged:
        // isShowing is one-shot: Vout sets it and the first TimeChanged clears it while marking
        // user activity.
        if (fragment.isShowing) {
          fragment.isShowing = false;
          fragment.controllerView.markUserActivity();
        }
        break;
      case MediaPlayer.Event.Vout:
        fragment.isShowing = true;
        fragment.refreshChannelInfo();
        break;
      case MediaPlayer.Event.ESAdded:
        final int trackType = event2.getEsChangedType();
        // An added audio track refreshes the menu item and an added text track updates option
        // visibility. Other track types are ignored.
        if (trackType == Media.Track.Type.Audio)
          fragment.controllerView.refreshMenuItem();
        else if (trackType == Media.Track.Type.Text)
          fragment.controllerView.updateOptionVisibility();
        break;
      case MediaPlayer.Event.Playing:
        // Progress updates are scheduled only when playback starts.
        fragment.controllerView.scheduleProgressUpdate();
        fragment.controllerView.updatePlayButton(true);
        break;
      // Paused and Stopped both show the play button in its not-playing state.
      case MediaPlayer.Event.Paused:
        // fall through
      case MediaPlayer.Event.Stopped:
        fragment.controllerView.updatePlayButton(false);
        break;
    }
  }
}
