/*
 * Shows a playback position within a known duration. It clears the program-time texts, clamps the
 * position into 0..duration, scales it to the bar's range, writes both times, and re-enables the
 * seek buttons that DisableButtonsRunnable turned off.
 */
package ru.bellevio.android.player;

import android.view.View;
import android.widget.SeekBar;

final class ProgressRunnable implements Runnable {

  private final int duration;
  private final int progress;
  private final MediaControllerView view;

  ProgressRunnable(MediaControllerView view, int progress, int duration) {
    this.view = view;
    this.progress = progress;
    this.duration = duration;
  }

  @Override
  public final void run() {
    view.remainingText.setText(null);
    view.remainingText.setVisibility(View.INVISIBLE);
    view.actionBar.setSubtitle(null);
    int currentPosition = progress;
    if (progress > duration)
      currentPosition = duration;

    if (progress < 0)
      currentPosition = 0;

    // The bars count whole seconds, so the max becomes duration/1000. For example, 90000 ms gives
    // 90, and a key press then moves 15 seconds.
    if (view.progressBar.getMax() != duration) {
      view.progressBar.setMax(duration / 1000);
      view.epgProgressBar.setMax(duration / 1000);
      if (view.progressBar instanceof SeekBar)
        ((SeekBar)view.progressBar).setKeyProgressIncrement(15);
    }

    // The multiplication is done in long so it cannot overflow int. With max 90, position 45000
    // and duration 90000, this gives 90*45000/90000 = 45. duration must be nonzero for this
    // division.
    int progressValue = (int) ((long) view.progressBar.getMax() * (long) currentPosition / (long) duration);
    view.updateProgressBar(progressValue, true);
    if (view.rewindButton != null) {
      view.rewindButton.setEnabled(true);
      view.rewindButton.setFocusable(true);
    }
    if (view.forwardButton != null) {
      view.forwardButton.setEnabled(true);
      view.forwardButton.setFocusable(true);
    }
    view.durationText.setText(view.stringForTime(duration));
    view.positionText.setText(view.stringForTime(currentPosition));
  }
}
