/*
 * Holds the snackbar's requester and passes every click of the action to its requestPermission.
 */
package ru.bellevio.android.iptv.common.util;

import android.view.View;

/**
 * Snackbar action that asks for the permission again.
 */
final class RationaleActionListener implements View.OnClickListener {
    final PermissionSnackbarBase requester;

    RationaleActionListener(PermissionSnackbarBase requester) {
        this.requester = requester;
    }

    @Override
    public final void onClick(View v) {
        requester.requestPermission();
    }
}
