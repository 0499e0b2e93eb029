package ru.bellevio.android.iptv.common.logo;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size of the square logo box of a list row.
 */
public final class ItemSize {

    /**
     * @return the theme's list row height in pixels.
     */
    public static int compute(Context context) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }
}
