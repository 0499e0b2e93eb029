/*
 * Color-related constants: one fixed number and two values copied from R.attr.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

public final class ColorIds {

    public static final int colorAccent = 2131099714;
    public static final int tint_color = R.attr.tint_color;
    public static final int accent_color = R.attr.accent_color;
}
