/*
 * UI-thread step after a seek. It writes the target time into the position text, for example
 * 65,000 ms as 01:05.
 */
package ru.bellevio.android.player;

final class SeekTextUpdater implements Runnable {

    final SeekAction action;
    final long targetTime;

    SeekTextUpdater(SeekAction seekAction, long millis) {
        action = seekAction;
        targetTime = millis;
    }

    @Override
    public void run() {
        MediaControllerView view = action.owner.view;
        view.positionText.setText(view.stringForTime((int) targetTime));
    }
}
