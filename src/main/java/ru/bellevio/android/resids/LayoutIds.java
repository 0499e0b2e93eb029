/*
 * Layout constants: layoutMain is a fixed number, while the other five copy values from
 * ru.bellevio.android.R.layout under shorter names.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

public final class LayoutIds {
    public static final int layoutMain = 2131492869;
    public static final int channelGroupItem = R.layout.channel_group_item;
    public static final int epgFragment = R.layout.epg_fragment;
    public static final int mediaController = R.layout.media_controller_view;
    public static final int numpadDialog = R.layout.numpad_dialog;
    public static final int programItem = R.layout.program_item;
}
