/*
 * A menu click posts a SubtitleSelectionCallback through the player holder, which ends by
 * requesting the decoder opposite to the current media's. The click is always consumed.
 */
package ru.bellevio.android.player.libvlc;

import android.view.MenuItem;

final class SubtitleMenuListener implements MenuItem.OnMenuItemClickListener {
    final VlcVideoActivity activity;

    SubtitleMenuListener(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.playerHolder.post(new SubtitleSelectionCallback(this));
        return true;
    }
}
