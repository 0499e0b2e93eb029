/*
 * Control action that passes one VideoLayout, holding window size, aspect ratio and scale, to the
 * PlayerControl it is executed on.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.player.ControlAction;
import ru.bellevio.android.player.PlayerControl;
import ru.bellevio.android.player.VideoLayout;

/**
 * Hands the window size, aspect ratio and scale to the player.
 */
final class VideoLayoutApplier implements ControlAction {
    final VideoSurfaceLayout layout;
    final VideoLayout videoLayout;

    VideoLayoutApplier(VideoSurfaceLayout layout, VideoLayout videoLayout) {
        this.layout = layout;
        this.videoLayout = videoLayout;
    }

    @Override
    public final void execute(PlayerControl control) {
        // With KeyController this does nothing while there is no MediaPlayer.
        control.setVideoLayout(videoLayout);
    }
}
