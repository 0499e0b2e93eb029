/*
 * A dialog fragment with one text field; its arguments hold the new-PIN flag and the Parcelable
 * listener, so both survive recreation. In new-PIN mode OK stores the text as the PIN and turns
 * the lock on; otherwise OK checks the text, and a wrong PIN shows a toast and is reported as
 * cancelled. The cancel button and back both end in onPinCancelled.
 */
package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.Layouts;
import ru.bellevio.android.iptv.common.ViewIds;

/**
 * Asks for the PIN, or for a new PIN, and tells the listener (which may be null) the outcome. A
 * platform DialogFragment, so that preference screens can show it too.
 */
public final class PinCodeDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String NEW_PIN = "newPin";
    private static final String LISTENER = "listener";

    private EditText input;

    static void show(Activity activity, boolean newPin,
                     PinCodeHelper.PinCodeDialogListener listener) {
        Bundle args = new Bundle();
        args.putBoolean(NEW_PIN, newPin);
        args.putParcelable(LISTENER, listener);
        PinCodeDialog dialog = new PinCodeDialog();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "pin_code");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(Layouts.pin_code_dialog, null);
        input = view.findViewById(ViewIds.pin_code_input);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getBoolean(NEW_PIN)
                        ? AppStrings.pin_new_title : AppStrings.pin_enter_title)
                .setView(view)
                .setPositiveButton(AppStrings.ok, this)
                .setNegativeButton(AppStrings.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = getActivity();
        ParentControlSettings settings = ParentControlSettings.getInstance(activity);
        // input is set in onCreateDialog, which runs before any button can be clicked.
        String pin = input.getText().toString();
        boolean confirmed = false;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (getArguments().getBoolean(NEW_PIN)) {
                // Any text is accepted here, including an empty one.
                settings.setPin(pin);
                confirmed = true;
            } else if (settings.isPinValid(pin)) {
                confirmed = true;
            } else {
                Toast.makeText(activity, AppStrings.pin_wrong, Toast.LENGTH_SHORT).show();
            }
        }
        // The change-PIN screen passes no listener, so there the dialog stops after storing the
        // PIN.
        PinCodeHelper.PinCodeDialogListener listener = getArguments().getParcelable(LISTENER);
        if (listener == null) {
            return;
        }
        if (confirmed) {
            // The activity is passed as both host and context, so a listener that casts host to
            // ChannelsHost needs an activity that implements it.
            listener.onPinConfirmed(activity, activity);
        } else {
            listener.onPinCancelled(activity);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back reaches onCancel, not onClick, so it is mapped to the negative button to tell the
        // listener.
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
