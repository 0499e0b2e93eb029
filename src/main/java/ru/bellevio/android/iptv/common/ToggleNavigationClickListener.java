/*
 * Flips the playlists group between shown and hidden on click.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

final class ToggleNavigationClickListener
  implements View.OnClickListener
{
  final NavigationChannelsActivity activity;

  ToggleNavigationClickListener(NavigationChannelsActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.setPlaylistsGroupVisible(!this.activity.groupVisible);

    // Focus is moved only when not in touch mode, and the request is posted so that it runs later
    // on the handler.
    if (!this.activity.headerView.isInTouchMode())
      this.activity.handler.post(new RequestFocusRunnable(this));
  }
}
