/*
 * Shows one message text with an OK button, built by DialogHelper. The text travels in the
 * fragment arguments, so it survives when the fragment is recreated.
 */
package ru.bellevio.android.iptv.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.bellevio.android.iptv.common.util.DialogHelper;

/**
 * Shows a text, one item per line, with an OK button.
 */
public final class ListDialog extends DialogFragment {

    private static final String TEXT = "text";

    /**
     * Meant in place of the constructor: the framework restores the arguments set here when it
     * recreates the fragment, while constructor parameters would be lost.
     */
    public static ListDialog newInstance(String text) {
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        ListDialog dialog = new ListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The text is read from the arguments each time the dialog is built.
        return DialogHelper.createMessageDialog(getActivity(), getArguments().getString(TEXT));
    }
}
