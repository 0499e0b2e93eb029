/*
 * Runnable that hands the channel list's adapter to a callback when it runs.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.common.function.Callback;

/**
 * Hands the channel list's adapter to the callback on the UI thread.
 */
final class NotifyListenerTask implements Runnable {
    final VlcVideoActivity activity;
    final Callback<TrackAdapter> listener;

    NotifyListenerTask(VlcVideoActivity activity, Callback<TrackAdapter> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The adapter is read here, at run time, not at construction, so the callback gets the
        // fragment's adapter as it is when the task runs.
        listener.call(activity.controllerFragment.getChannelsListFragment().getAdapter());
    }
}
