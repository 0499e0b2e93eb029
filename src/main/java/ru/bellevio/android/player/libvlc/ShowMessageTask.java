package ru.bellevio.android.player.libvlc;

/**
 * Shows a message on the UI thread for the given duration in ms.
 */
final class ShowMessageTask implements Runnable {
    final VlcVideoActivity activity;
    final String message;
    final int duration;

    ShowMessageTask(VlcVideoActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        activity.showMessage(message, duration);
    }
}
