/*
 * Aliases the styleable attribute ids of NumberPickerPreference so common code reads them through
 * this class instead of R.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * Styleable attribute ids of the custom preferences.
 */
public final class Attrs {

    private Attrs() {
    }

    /**
     * The array is the styleable passed to obtainStyledAttributes; the index constants below are
     * positions in it.
     */
    public static final int[] NumberPickerPreference = R.styleable.NumberPickerPreference;
    public static final int NumberPickerPreference_defaultValue = R.styleable.NumberPickerPreference_defaultValue;
    public static final int NumberPickerPreference_initialValue = R.styleable.NumberPickerPreference_initialValue;
    public static final int NumberPickerPreference_minKey = R.styleable.NumberPickerPreference_minKey;
    public static final int NumberPickerPreference_minValue = R.styleable.NumberPickerPreference_minValue;
    public static final int NumberPickerPreference_valueKey = R.styleable.NumberPickerPreference_valueKey;
}
