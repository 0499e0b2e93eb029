package ru.bellevio.android.player;

/**
 * Calls access$1300 on the fragment with true. HideControlsRunnable passes false.
 */
final class ShowControlsRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  ShowControlsRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    MediaControllerFragment.access$1300(fragment, true);
  }
}
