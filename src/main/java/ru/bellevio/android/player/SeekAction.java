/*
 * Player-side seek. It converts the seek bar's per-mille value to milliseconds, seeks there, then
 * updates the position text on the UI thread.
 */
package ru.bellevio.android.player;

import android.widget.SeekBar;

final class SeekAction implements ControlAction {

    final SeekBarListener owner;
    final int progress;
    final SeekBar bar;

    SeekAction(SeekBarListener seekBarListener, int progress, SeekBar seekBar) {
        owner = seekBarListener;
        this.progress = progress;
        bar = seekBar;
    }

    @Override
    public void execute(PlayerControl control) {
        int duration = control.getDuration();
        // The long math avoids int overflow. For example, 3,600,000 ms at 750 of 1000 multiplies
        // to 2.7 billion, past the int range, and gives 2,700,000 ms.
        long targetTime = (long) duration * progress / bar.getMax();
        control.seekTo((int) targetTime);
        owner.view.runOnUiThread(new SeekTextUpdater(this, targetTime));
    }
}
