/*
 * Steps the preference's picker by +1 on D-pad up and -1 on D-pad down, and leaves every other key
 * to the dialog.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * D-pad up and down step the picker's value by one, since its text field cannot take focus.
 */
final class NumberPickerKeyListener implements DialogInterface.OnKeyListener {
    final NumberPickerPreference preference;

    NumberPickerKeyListener(NumberPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int step;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            step = 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            step = -1;
        } else {
            return false;
        }
        // Both the down and up events of these keys are consumed, but only the down event changes
        // the value, so one press moves one step.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            preference.picker.setValue(preference.picker.getValue() + step);
        }
        return true;
    }
}
