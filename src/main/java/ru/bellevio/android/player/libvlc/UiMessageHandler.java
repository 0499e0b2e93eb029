package ru.bellevio.android.player.libvlc;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread messages of the activity. Message 5 hides the message overlay when its time is up.
 */
final class UiMessageHandler implements Handler.Callback {

    final VlcVideoActivity activity;

    UiMessageHandler(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 5) {
            activity.hideInfoOverlay();
            return true;
        }
        return false;
    }
}
