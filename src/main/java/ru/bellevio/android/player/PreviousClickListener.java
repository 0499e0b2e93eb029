/*
 * On click, asks the channels list to play the previous channel, then shows the controls again
 * with their default timeout.
 */
package ru.bellevio.android.player;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

  private final MediaControllerFragment fragment;

  PreviousClickListener(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.getChannelsListFragment().playPrevious();
    fragment.showControlsWithDefaultTimeout();
  }
}
