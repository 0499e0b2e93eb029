package ru.bellevio.android.player;

/**
 * Forwards the triggered flag to setOverlayVisible on the player control.
 */
final class PlayToggleListener extends BaseControlListener {

  private final MediaControllerView view2;

  PlayToggleListener(MediaControllerView view2) {
    super(view2);

    this.view2 = view2;
  }

  @Override
  protected final void applyAction(PlayerControl control, boolean value) {
    
    control.setOverlayVisible(value);
  }
}
