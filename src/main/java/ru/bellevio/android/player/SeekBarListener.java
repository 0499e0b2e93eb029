/*
 * Links the seek bar to the player. User drags post SeekActions. Starting a drag sets seeking and
 * cancels the ticker so setProgress stops overwriting the bar. Ending it clears the flag,
 * refreshes progress and play state, and restarts the ticker.
 */
package ru.bellevio.android.player;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MediaControllerView view;

    SeekBarListener(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        view.playback.post(new SeekAction(this, progress, seekBar));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.notifyUserActivity();
        // Set before the ticker is removed, so a tick already running on the player side returns
        // early in setProgress.
        view.seeking = true;
        view.removeCallbacks(view.progressTicker);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before SeekStopAction is posted; otherwise its setProgress call would return 0
        // without updating.
        view.seeking = false;
        view.playback.post(new SeekStopAction(this));
        view.updateLiveState();
        view.notifyUserActivity();
        view.scheduleProgressUpdate();
    }
}
