/*
 * Builds simple alert dialogs with a single OK positive button. The button is wired to a listener
 * that does nothing, so pressing it only closes the dialog.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import ru.bellevio.android.iptv.common.AppStrings;

public final class DialogHelper {
    /**
     * Public and not final, so it can be replaced. createBuilder reads it on every call, so a new
     * value affects only dialogs built after the change.
     */
    public static DialogInterface.OnClickListener dismissListener = new NoOpClickListener();

    private static AlertDialog.Builder createBuilder(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(AppStrings.ok, dismissListener);
        return builder;
    }

    public static AlertDialog createMessageDialog(Context context, String message) {

        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        return builder.create();
    }

    /**
     * Works like createMessageDialog with a title added. The title may be null.
     */
    public static AlertDialog createTitledDialog(@NonNull Context context,
                                                 @Nullable String title,
                                                 String message) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder.create();
    }
}
