/*
 * Channel list display modes, each with a label resource. AppPreferences saves them by ordinal, so
 * their order matters.
 */
package ru.bellevio.android.iptv.common.util;

import ru.bellevio.android.iptv.common.ViewModeLabels;

public enum ViewMode {
	List(ViewModeLabels.list),
	Grid(ViewModeLabels.grid),
	Tile(ViewModeLabels.tile);

	private final int labelRes;

    ViewMode(final int labelRes) {
		this.labelRes = labelRes;
	}

	public final int getLabelRes() {
		return labelRes;
	}
}
