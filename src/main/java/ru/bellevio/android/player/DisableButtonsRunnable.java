/*
 * Disables the rewind and forward buttons and makes them unfocusable, skipping either one that is
 * null. ProgressRunnable turns both back on.
 */
package ru.bellevio.android.player;

final class DisableButtonsRunnable implements Runnable {

  private final MediaControllerView view;

  DisableButtonsRunnable(MediaControllerView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    if(view.rewindButton != null) {
      view.rewindButton.setEnabled(false);
      view.rewindButton.setFocusable(false);
    }
    if(view.forwardButton != null) {
      view.forwardButton.setEnabled(false);
      view.forwardButton.setFocusable(false);
    }
  }
}
