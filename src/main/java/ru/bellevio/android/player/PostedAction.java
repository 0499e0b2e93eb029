/*
 * Runnable posted by PlayerAccessor.post. When the handler runs it, the action executes against
 * the accessor's player control.
 */
package ru.bellevio.android.player;

final class PostedAction implements Runnable {

  private final PlayerAccessor accessor;
  private final ControlAction action;

  PostedAction(PlayerAccessor accessor, ControlAction action) {
    this.accessor = accessor;
    this.action = action;
  }

  @Override
  public final void run() {

    action.execute(accessor.player);
  }
}
