/*
 * Player-side step after a drag ends. It refreshes the progress views once, now that seeking is
 * false.
 */
package ru.bellevio.android.player;

final class SeekStopAction implements ControlAction {

    final SeekBarListener owner;

    SeekStopAction(SeekBarListener seekBarListener) {
        owner = seekBarListener;
    }

    @Override
    public void execute(PlayerControl control) {
        owner.view.setProgress(control);
    }
}
