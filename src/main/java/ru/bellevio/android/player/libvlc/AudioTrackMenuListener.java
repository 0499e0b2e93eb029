/*
 * A menu click cycles to the next playable audio track through the player holder. The click is
 * always consumed.
 */
package ru.bellevio.android.player.libvlc;

import android.view.MenuItem;

final class AudioTrackMenuListener implements MenuItem.OnMenuItemClickListener {
    final VlcVideoActivity activity;

    AudioTrackMenuListener(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.playerHolder.withPlayer(new AudioTrackSelectCallback(this));
        return true;
    }
}
