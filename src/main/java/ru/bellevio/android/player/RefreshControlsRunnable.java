/*
 * Shows the controls with the default timeout, then moves focus onto them.
 */
package ru.bellevio.android.player;

final class RefreshControlsRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  RefreshControlsRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.showControlsWithDefaultTimeout();
    fragment.controllerView.focusControls();
  }
}
