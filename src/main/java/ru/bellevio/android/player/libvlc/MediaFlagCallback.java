package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.player.PlayerConsumer;

final class MediaFlagCallback implements PlayerConsumer {
    final SubtitleSelectionCallback parent;

    MediaFlagCallback(SubtitleSelectionCallback subtitleSelectionCallback) {
        this.parent = subtitleSelectionCallback;
    }

    @Override
    public void accept(MediaPlayer mediaPlayer) {
        // The cast requires every media set on this player to be an ActivityMedia.
        ActivityMedia media = (ActivityMedia) mediaPlayer.getMedia();
        if (media != null) {
            // Asks for the other decoder than the media uses. Nothing happens when no media is
            // set.
            parent.parent.activity.requestDecoder(!media.hardwareDecoder);
            parent.parent.activity.controllerFragment.showControlsWithDefaultTimeout();
        }
    }
}
