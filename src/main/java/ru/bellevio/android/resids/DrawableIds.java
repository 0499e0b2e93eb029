/*
 * Drawable constants: one fixed number and two values copied from R.drawable.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

public final class DrawableIds {
    public static final int drawableLogo = 2131230819;
    public static final int item_background = R.drawable.item_background;
    public static final int item_background_legacy = R.drawable.item_background_legacy;
}
