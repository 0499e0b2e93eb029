/*
 * Resets the controller view to an empty state. The progress is zeroed, the EPG bar hidden, the
 * name, remaining text and subtitle cleared, and the duration text set to the max_time string.
 */
package ru.bellevio.android.player;

import android.view.View;

import ru.bellevio.android.R;

final class ResetViewRunnable implements Runnable {

  private final MediaControllerView view;

  ResetViewRunnable(MediaControllerView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    // Either bar may be null here, so each is checked before use.
    if (view.progressBar != null)
      view.progressBar.setProgress(0);
    if (view.epgProgressBar != null)
      view.epgProgressBar.setVisibility(View.INVISIBLE);

    view.durationText.setText(R.string.max_time);
    // Shows the time elapsed since playbackStartTime when it is positive, and zero otherwise.
    view.positionText.setText(
          view.playbackStartTime > 0 ? view.stringForTime((int) (System.currentTimeMillis() - view.playbackStartTime)) : view.stringForTime(0));

    view.channelNameView.setText(null);
    view.remainingText.setText(null);
    view.actionBar.setSubtitle(null);
  }
}
