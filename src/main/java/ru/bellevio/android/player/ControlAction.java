/*
 * One step of work applied to a PlayerControl when PostedAction runs.
 */
package ru.bellevio.android.player;

@FunctionalInterface
public interface ControlAction {
  void execute(PlayerControl control);
}
