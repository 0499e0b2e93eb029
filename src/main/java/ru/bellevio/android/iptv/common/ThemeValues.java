package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * Array ids of the language choice.
 */
public final class ThemeValues {

    private ThemeValues() {
    }

    public static final int localization_names = R.array.localization_names;
    public static final int localizations = R.array.localizations;
}
