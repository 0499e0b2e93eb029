/*
 * Two fixed integer constants named as dimension ids.
 */
package ru.bellevio.android.resids;

public final class DimenIds {

    public static final int dimenPadding = 2131165264;
    public static final int dimenMargin = 2131165309;
}
