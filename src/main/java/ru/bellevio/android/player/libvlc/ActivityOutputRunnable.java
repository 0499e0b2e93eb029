/*
 * Shows the activity's load error. ActivityMessageHandler posts it to the UI thread when a retry
 * message arrives.
 */
package ru.bellevio.android.player.libvlc;

final class ActivityOutputRunnable implements Runnable {
    final ActivityMessageHandler handler;

    ActivityOutputRunnable(ActivityMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.showLoadError();
    }
}
