/*
 * Player query that returns the playing video track from whatever PlayerControl it is applied to.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.Media;

import ru.bellevio.android.player.PlayerControl;
import ru.bellevio.android.player.PlayerQuery;

/**
 * Reads the playing video track; null while unknown.
 */
final class CurrentVideoTrackQuery implements PlayerQuery<Media.VideoTrack> {
    final VideoSurfaceLayout layout;

    CurrentVideoTrackQuery(VideoSurfaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public final Media.VideoTrack apply(PlayerControl player) {
        // With KeyController this is null while the activity has no MediaPlayer.
        return player.getVideoTrack();
    }
}
