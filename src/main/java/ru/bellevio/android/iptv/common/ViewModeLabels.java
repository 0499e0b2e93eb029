package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * String ids of the channel list view modes.
 */
public final class ViewModeLabels {

    private ViewModeLabels() {
    }

    public static final int grid = R.string.grid;
    public static final int list = R.string.list;
    public static final int tile = R.string.tile;
}
