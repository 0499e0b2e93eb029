/*
 * Set as the controls fader's hide action. Unless the controls are showing again, it cancels the
 * pending progress tick, and a failed removal is only logged.
 */
package ru.bellevio.android.player;

import android.util.Log;

final class HideRunnable implements Runnable {

    final MediaControllerView view;

    HideRunnable(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // If the controls are visible again, the ticker must keep running, so nothing is
        // cancelled.
        if (view.isControlsShown()) {
            return;
        }

        try {
            view.removeCallbacks(view.progressTicker);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }

    }
}
