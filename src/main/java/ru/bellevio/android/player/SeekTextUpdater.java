package ru.bellevio.android.player;

final class SeekTextUpdater implements Runnable {

    final SeekAction action;
    final long duration;

    SeekTextUpdater(SeekAction seekAction, long millis) {
        action = seekAction;
        duration = millis;
    }

    @Override
    public void run() {
        MediaControllerView view = action.owner.view;
        // Shows the target time at once, before the next tick refreshes it.
        view.positionText.setText(view.stringForTime((int) duration));
    }
}
