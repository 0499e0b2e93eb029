package ru.bellevio.android.iptv.common.widget.recycler;

import android.view.ContextMenu;

/**
 * Menu info of a long-pressed channel row: its adapter position.
 */
public final class ChannelContextMenuInfo implements ContextMenu.ContextMenuInfo {

    public final int position;

    ChannelContextMenuInfo(int position) {
        this.position = position;
    }
}
