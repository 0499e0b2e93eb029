/*
 * Runs through the player holder and passes a MediaFlagCallback to the player. That callback asks
 * for the decoder opposite to the one the current media uses.
 */
package ru.bellevio.android.player.libvlc;

import ru.bellevio.android.player.PlayerControl;
import ru.bellevio.android.player.ControlAction;

final class SubtitleSelectionCallback implements ControlAction {
    final SubtitleMenuListener parent;

    SubtitleSelectionCallback(SubtitleMenuListener subtitleMenuListener) {
        this.parent = subtitleMenuListener;
    }

    @Override
    public final void execute(PlayerControl playerControl) {
        parent.activity.playerHolder.withPlayer(new MediaFlagCallback(this));
    }
}
