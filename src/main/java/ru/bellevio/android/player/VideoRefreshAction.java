package ru.bellevio.android.player;

final class VideoRefreshAction implements ControlAction {

  private final MediaControllerFragment fragment;

  VideoRefreshAction(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void execute(PlayerControl control) {
    // Press and release of rewind, as the rewind button does: one step back.
    control.rewind(false);
    control.rewind(true);
  }
}
