/*
 * Player query that returns the current channel's video options from the PlayerControl it is
 * applied to.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.iptv.common.util.VideoOptions;
import ru.bellevio.android.player.PlayerControl;
import ru.bellevio.android.player.PlayerQuery;

/**
 * Reads the current channel's video options.
 */
final class VideoSettingsQuery implements PlayerQuery<VideoOptions> {
    final VideoSurfaceLayout layout;

    VideoSettingsQuery(VideoSurfaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public final VideoOptions apply(PlayerControl player) {
        // KeyController reads these from the activity's options on each call, so a changed aspect
        // ratio is seen at once.
        return player.getVideoOptions();
    }
}
