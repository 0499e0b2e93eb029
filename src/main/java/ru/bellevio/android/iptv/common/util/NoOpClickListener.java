/*
 * Click listener that does nothing, used as DialogHelper's default dismissListener.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //No operation
    }
}
