/*
 * Toggles the visibility of the player controls held by the activity's controller fragment each
 * time the attached view is clicked.
 */
package ru.bellevio.android.player.libvlc;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final VlcVideoActivity activity;
    ActivityClickListener(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.controllerFragment.toggleControls();
    }
}
