package ru.bellevio.android.player;

/**
 * Forwards the triggered flag to setSubtitlesEnabled on the player control.
 */
final class MuteToggleListener extends BaseControlListener {

  private final MediaControllerView view3;

  MuteToggleListener(MediaControllerView view3) {
    super(view3);

    this.view3 = view3;
  }

  @Override
  protected final void applyAction(PlayerControl control, boolean value) {
    
    control.setSubtitlesEnabled(value);
  }
}
