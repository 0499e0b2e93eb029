/*
 * Posted work that refreshes the now-playing information through the fragment.
 */
package ru.bellevio.android.player;

final class UpdateRunnable implements Runnable {

  private final MediaControllerFragment fragment;

  UpdateRunnable(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.updateNowPlaying();
  }
}
