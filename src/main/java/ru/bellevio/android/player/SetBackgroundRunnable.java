/*
 * Paints the overlay view with the accent color once the EPG fragment's transaction commits.
 * RemoveBackgroundRunnable clears it again.
 */
package ru.bellevio.android.player;

import ru.bellevio.android.R;

final class SetBackgroundRunnable implements Runnable {

  private final EpgVisibilityObserver observer;

  SetBackgroundRunnable(EpgVisibilityObserver observer) {
    this.observer = observer;
  }

  @Override
  public final void run() {
    observer.fragment.overlayView.setBackgroundResource(R.color.colorAccent);
  }
}
