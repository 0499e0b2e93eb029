/*
 * Runs activity actions chosen by a message's what code: releasing the player, playing a Uri,
 * picking the hardware or software codec, applying a pending seek offset, and retrying a stream.
 * Every code, known or not, returns true, so all messages count as handled.
 */
package ru.bellevio.android.player.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import ru.bellevio.android.iptv.common.util.VideoCodec;

final class ActivityMessageHandler implements Handler.Callback {

    final VlcVideoActivity activity;

    ActivityMessageHandler(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.releasePlayer();
                return true;
            case 7:
                activity.playUri((Uri) msg.obj);
                return true;
            case 8:
                // Any non-zero arg1 selects the hardware codec, and zero selects software.
                boolean hardwareEnabled = msg.arg1 != 0;
                activity.setHardwareAcceleration(hardwareEnabled ? VideoCodec.HARDWARE : VideoCodec.SOFTWARE);
                return true;
            case 9:
                // Applies the accumulated offset once, then clears it.
                activity.keyController.setTime(activity.keyController.getTime() + activity.pendingSeekOffset);
                activity.pendingSeekOffset = 0;
                return true;
            case 10:
                // Drops any other queued code-10 messages so that only this retry runs. The load
                // error is then shown on the UI thread, and the Uri is replayed only if it still
                // matches the current one.
                activity.playerHandler.removeMessages(10);
                activity.runOnUiThread(new ActivityOutputRunnable(this));
                activity.playerHolder.withPlayer(new UriMatchPlayerCallback(this, msg));
                return true;
            default:
                return true;
        }
    }
}
