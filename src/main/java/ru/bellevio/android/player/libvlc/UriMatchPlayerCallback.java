/*
 * Replays a retry message's Uri only if it still equals the activity's current mediaUri. A retry
 * scheduled for an earlier Uri therefore does nothing once the activity has moved on.
 */
package ru.bellevio.android.player.libvlc;

import android.net.Uri;
import android.os.Message;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class UriMatchPlayerCallback implements PlayerConsumer {
    final ActivityMessageHandler handler;
    final Message message;

    UriMatchPlayerCallback(ActivityMessageHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void accept(MediaPlayer mediaPlayer) {
        Uri messageUri = (Uri) message.obj;
        // equals is called on mediaUri, so a null Uri in the message just fails the match.
        if (handler.activity.mediaUri.equals(messageUri)) {
            handler.activity.playUri(messageUri);
        }
    }
}
