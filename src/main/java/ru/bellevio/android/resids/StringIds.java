/*
 * String constants: two fixed numbers and three values copied from ru.bellevio.android.R.string
 * under the same names.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

public final class StringIds {
    public static final int stringAppName = 2131689669;
    public static final int stringAbout = 2131689856;
    public static final int favoriteAdd = R.string.favoriteAdd;
    public static final int favoriteRemove = R.string.favoriteRemove;
    public static final int playerSettings = R.string.playerSettings;
}
