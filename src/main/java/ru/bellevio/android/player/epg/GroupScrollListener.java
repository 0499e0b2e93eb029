/*
 * Watches the program list. When scrolling stops, it records that list as scrolled and clears
 * scrollPending, so ChannelGroupAdapter does not auto-scroll it again until a day is clicked and
 * scrolledList is reset.
 */
package ru.bellevio.android.player.epg;

import android.support.v7.widget.RecyclerView;

final class GroupScrollListener extends RecyclerView.OnScrollListener
{
    final ChannelGroupAdapter adapter;

    GroupScrollListener(ChannelGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.scrolledList = recyclerView;
            adapter.scrollPending = false;
        }
    }
}
