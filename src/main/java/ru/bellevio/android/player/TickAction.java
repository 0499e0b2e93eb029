package ru.bellevio.android.player;

final class TickAction implements ControlAction {

    final ProgressTicker ticker;

    TickAction(ProgressTicker progressTicker) {
        ticker = progressTicker;
    }

    @Override
    public void execute(PlayerControl control) {
        // stop the progress updates while seeking or when the view is not shown
        MediaControllerView view = ticker.view;

        // Returning here ends the tick chain; scheduleProgressUpdate restarts it.
        if (view.seeking || !view.isControllerVisible()) {
            // do not schedule new task
            return;
        }

        if (!control.isPlaying() && view.programInfo == null) {
            // EPG program info not provided, video not playing either
            return;
        }

        int pos = view.setProgress(control);

        // position next update to happen on the next second boundary
        view.postDelayed(view.progressTicker, 1000 - (pos % 1000));
    }
}
