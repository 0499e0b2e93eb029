package ru.bellevio.android.player;

/**
 * Forwards the triggered flag to rewind on the player control.
 */
final class PlayToggleListener extends BaseControlListener {

  PlayToggleListener(MediaControllerView view) {
    super(view);
  }

  @Override
  protected final void applyAction(PlayerControl control, boolean value) {
    
    control.rewind(value);
  }
}
