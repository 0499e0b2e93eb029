package ru.bellevio.android.player;

/**
 * Forwards the triggered flag to fastForward on the player control.
 */
final class MuteToggleListener extends BaseControlListener {

  MuteToggleListener(MediaControllerView view) {
    super(view);
  }

  @Override
  protected final void applyAction(PlayerControl control, boolean value) {
    
    control.fastForward(value);
  }
}
