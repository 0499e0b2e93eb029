/*
 * Defers a listener's applyAction by holding its owner and the flag from trigger, then replaying
 * both with the player control once executed.
 */
package ru.bellevio.android.player;

final class ControlActionBinder implements ControlAction {

  private final BaseControlListener owner;
  private final boolean flag;

  ControlActionBinder(BaseControlListener owner, boolean flag) {
    this.owner = owner;
    this.flag = flag;
  }

  @Override
  public final void execute(PlayerControl control) {
    
    owner.applyAction(control, flag);
  }
}
