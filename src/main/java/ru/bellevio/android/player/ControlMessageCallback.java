/*
 * Dispatches handler messages by what. 1 hides the controls at once, 2 hides them only under three
 * conditions, and 3 hides the channels. Other values are ignored, and every message is reported
 * handled.
 */
package ru.bellevio.android.player;

import android.os.Handler;
import android.os.Message;

/**
 * Handles a messages sent to a handler.
 */
final class ControlMessageCallback implements Handler.Callback {

  private final MediaControllerFragment fragment;

  ControlMessageCallback(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean handleMessage(Message msg) {

    switch (msg.what) {
      case 1:
        fragment.hideControlsNow();
        break;
      case 2:
        // Short-circuit order means the player is queried only when the channels are hidden and
        // the EPG is not shown.
        if (fragment.channelsFragment.isHidden() &&
                !fragment.epgViewModel.isEpgShown() &&
                fragment.playerActions.query(new PlayingQuery(this)))
          fragment.hideControlsNow();
        break;
      case 3:
        fragment.hideChannels();
    }

    return true;
  }
}
