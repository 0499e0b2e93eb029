/*
 * Clears the overlay view's background after the EPG fragment's removal commits.
 * SetBackgroundRunnable sets it when the EPG is added.
 */
package ru.bellevio.android.player;

final class RemoveBackgroundRunnable implements Runnable {

  private final EpgVisibilityObserver observer;

  RemoveBackgroundRunnable(EpgVisibilityObserver observer) {
    this.observer = observer;
  }

  @Override
  public final void run() {
    observer.fragment.overlayView.setBackgroundResource(0);
  }
}
