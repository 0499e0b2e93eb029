package ru.bellevio.android.player;

/**
 * Enters fullscreen when the controls hide. HideControlsRunnable leaves it.
 */
final class ShowControlsRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  ShowControlsRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.setFullscreen(true);
  }
}
