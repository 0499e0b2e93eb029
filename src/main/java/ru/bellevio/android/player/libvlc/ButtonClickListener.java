/*
 * Click handler that opens the channel list through the activity's controller fragment.
 */
package ru.bellevio.android.player.libvlc;

import android.view.View;

/**
 * Opens the channel list.
 */
final class ButtonClickListener implements View.OnClickListener {
    final VlcVideoActivity activity;

    ButtonClickListener(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so every view using this listener opens the same list.
        activity.controllerFragment.showChannels();
    }
}
