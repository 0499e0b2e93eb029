/*
 * On click, toggles playback first and then reports user activity to the controller view.
 */
package ru.bellevio.android.player;

import android.view.View;

final class ControlsClickListener implements View.OnClickListener {

  private final MediaControllerView view;

  ControlsClickListener(MediaControllerView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    view.togglePlayback();
    view.notifyUserActivity();
  }
}
