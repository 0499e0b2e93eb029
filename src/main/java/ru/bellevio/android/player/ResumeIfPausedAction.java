/*
 * Starts playback only when the player is not playing, and reports user activity only in that
 * case.
 */
package ru.bellevio.android.player;

final class ResumeIfPausedAction implements ControlAction {

  private final MediaControllerView view;

  ResumeIfPausedAction(MediaControllerView view) {
    this.view = view;
  }

  @Override
  public final void execute(PlayerControl control) {
    if (!control.isPlaying()) {
      control.play();
      view.notifyUserActivity();
    }
  }
}
