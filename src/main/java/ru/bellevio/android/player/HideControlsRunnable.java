package ru.bellevio.android.player;

/**
 * Leaves fullscreen when the controls show. ShowControlsRunnable enters it again.
 */
final class HideControlsRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  HideControlsRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.setFullscreen(false);
  }
}
