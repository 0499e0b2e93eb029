/*
 * Shows a DialogFragment in one transaction that first removes any fragment under the same tag
 * ("dialog" when tag is null), so repeated calls leave one dialog. With addToBackStack, pressing
 * Back undoes the transaction.
 */
package ru.bellevio.android.iptv.common.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentDialogHelper {

    public static void showDialog(FragmentManager fm,
                                  DialogFragment dialog,
                                  boolean addToBackStack,
                                  String tag) {
        if (tag == null)
            tag = "dialog";

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null)
            ft.remove(prev);
        if (addToBackStack)
            ft.addToBackStack(null);

        dialog.show(ft, tag);
    }
}
