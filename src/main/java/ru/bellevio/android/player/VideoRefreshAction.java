package ru.bellevio.android.player;

final class VideoRefreshAction implements ControlAction {

  private final MediaControllerFragment fragment;

  VideoRefreshAction(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void execute(PlayerControl control) {
    // Hides the overlay and then shows it, so it always ends up visible.
    control.setOverlayVisible(false);
    control.setOverlayVisible(true);
  }
}
