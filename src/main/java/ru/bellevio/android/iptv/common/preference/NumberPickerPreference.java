/*
 * A dialog preference that lets the user pick an integer with a NumberPicker and stores it as an
 * int under its own key. The constructor reads the keys and bounds from XML once.
 * onCreateDialogView builds a fresh picker each time the dialog opens and takes its bounds from
 * shared preferences when keys are given. onDialogClosed saves the picker's value only on a
 * positive result. The picker field links those two calls, so onDialogClosed relies on
 * onCreateDialogView having run first.
 */
package ru.bellevio.android.iptv.common.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import ru.bellevio.android.iptv.common.Attrs;
import ru.bellevio.android.iptv.common.Layouts;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {

    /**
     * Optional keys of other int preferences that supply the picker's lower and upper bounds when
     * the dialog opens; when a key is null, the XML minValue or defaultValue is used instead.
     */
    private String minKey;
    private String valueKey;
    private final int initialValue;
    private final int defaultValue;
    private final int minValue;
    NumberPicker picker;

    public NumberPickerPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.NumberPickerPreference, 0, 0);
        valueKey = a.getString(Attrs.NumberPickerPreference_valueKey);
        minKey = a.getString(Attrs.NumberPickerPreference_minKey);
        // defaultValue serves as the fallback upper bound (5 when unset), not as the stored value;
        // initialValue is read after minValue so that it can default to the minimum.
        defaultValue = a.getInt(Attrs.NumberPickerPreference_defaultValue, 5);
        minValue = a.getInt(Attrs.NumberPickerPreference_minValue, 0);
        initialValue = a.getInt(Attrs.NumberPickerPreference_initialValue, minValue);
        a.recycle();
    }

    @Override
    protected View onCreateDialogView() {
        int value = defaultValue;
        int min = minValue;
        if (valueKey != null) {
            SharedPreferences prefs = getSharedPreferences();
            value = prefs.getInt(valueKey, defaultValue);
        }
        if (minKey != null) {
            SharedPreferences prefs = getSharedPreferences();
            min = prefs.getInt(minKey, minValue);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(Layouts.number_picker_dialog, null);
        picker = rootView.findViewById(ViewIds.number_picker);
        picker.setMaxValue(value);
        picker.setMinValue(min);
        // The selection starts at this preference's saved int, or at initialValue if nothing has
        // been saved yet.
        picker.setValue(getPersistedInt(initialValue));
        picker.setWrapSelectorWheel(false);
        EditText editText = picker.findViewById(ViewIds.number_picker_input);
        // The text field inside the picker can neither take focus nor show a cursor.
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        return rootView;
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        builder.setOnKeyListener(new NumberPickerKeyListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            persistInt(picker.getValue());
        }
    }
}
