/*
 * Menu ids: one fixed number and one copied from R.menu.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

public final class MenuIds {
    public static final int menuMain = 2131820546;
    public static final int player = R.menu.player;
}
