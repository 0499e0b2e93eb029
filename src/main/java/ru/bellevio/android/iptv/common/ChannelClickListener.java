/*
 * Sends a tap on a channel row to the fragment's playItem with the row's position, and declines
 * the separate item action.
 */
package ru.bellevio.android.iptv.common;

import android.database.Cursor;
import android.view.View;

import ru.bellevio.android.iptv.common.widget.recycler.OnItemActionListener;

/**
 * A tap on a channel row plays the channel.
 */
final class ChannelClickListener implements OnItemActionListener {

    private final ChannelsRecyclerFragment fragment;

    ChannelClickListener(ChannelsRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view) {
        fragment.playItem(position);
    }

    @Override
    public boolean onItemAction(Cursor cursor, View view) {
        // Returning false reports the action as not handled.
        return false;
    }
}
