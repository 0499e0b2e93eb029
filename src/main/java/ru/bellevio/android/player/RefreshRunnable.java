/*
 * Posted work that shows the controls again with their default timeout.
 */
package ru.bellevio.android.player;

final class RefreshRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  RefreshRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.showControlsWithDefaultTimeout();
  }
}
