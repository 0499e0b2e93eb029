package ru.bellevio.android.player;

final class AudioRefreshAction implements ControlAction {

  private final MediaControllerFragment fragment;

  AudioRefreshAction(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void execute(PlayerControl control) {
    // Press and release of forward, as the forward button does: one step forward.
    control.fastForward(false);
    control.fastForward(true);
  }
}
