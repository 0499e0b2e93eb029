package ru.bellevio.android.player;

/**
 * Calls access$1300 on the fragment with false. ShowControlsRunnable passes true.
 */
final class HideControlsRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  HideControlsRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    MediaControllerFragment.access$1300(fragment, false);
  }
}
