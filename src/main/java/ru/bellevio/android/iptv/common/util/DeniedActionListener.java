package ru.bellevio.android.iptv.common.util;

import android.view.View;

/**
 * Snackbar action that opens the app settings screen, where a permission denied for good can be
 * granted.
 */
final class DeniedActionListener implements View.OnClickListener {
    final PermissionSnackbarBase requester;

    DeniedActionListener(PermissionSnackbarBase requester) {
        this.requester = requester;
    }

    @Override
    public final void onClick(View v) {
        requester.openSettings();
    }
}
