/*
 * On click, asks the channels list to play the next channel, then shows the controls again with
 * their default timeout.
 */
package ru.bellevio.android.player;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

  private final MediaControllerFragment fragment;

  NextClickListener(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.getChannelsListFragment().playNext();
    fragment.showControlsWithDefaultTimeout();
  }
}
