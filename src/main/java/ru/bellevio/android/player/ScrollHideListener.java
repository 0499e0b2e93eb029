/*
 * Keeps the controls up around list scrolling. Once scrolling stops, they show with the default
 * timeout. While the list is dragging or settling, showControlsOnSignal is called with 0.
 */
package ru.bellevio.android.player;

import android.support.v7.widget.RecyclerView;

final class ScrollHideListener extends RecyclerView.OnScrollListener {

  private final MediaControllerFragment fragment;

  ScrollHideListener(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE)
      fragment.showControlsWithDefaultTimeout();
    else
      fragment.showControlsOnSignal(0L);
  }
}
