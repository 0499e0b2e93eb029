/*
 * Integer constants for attribute resources: three are fixed numbers, the other three copy values
 * from ru.bellevio.android.R.attr.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

public final class AttrIds {
    public static final int attrBanner = 2130968579;
    public static final int attrTitle = 2130968877;
    public static final int attrIcon = 2130968931;
    public static final int actionBarSize = R.attr.actionBarSize;
    public static final int titleTextAppearance = R.attr.titleTextAppearance;
    public static final int subtitleTextAppearance = R.attr.subtitleTextAppearance;
}
