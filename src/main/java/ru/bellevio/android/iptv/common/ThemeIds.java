/*
 * Gives the four app themes, default and alternate, each in light and dark form, as style resource
 * ids for code in the common package.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * Theme ids.
 */
public final class ThemeIds {

    /**
     * Private: the class only holds constants.
     */
    private ThemeIds() {
    }

    public static final int app_theme_alternate = R.style.app_theme_alternate;
    public static final int app_theme_alternate_dark = R.style.app_theme_alternate_dark;
    public static final int app_theme_default = R.style.app_theme_default;
    public static final int app_theme_default_dark = R.style.app_theme_default_dark;
}
