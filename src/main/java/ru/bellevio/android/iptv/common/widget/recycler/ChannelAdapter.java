/*
 * Plain list adapter: onCreateViewHolder inflates the list item layout, themes its background and
 * wraps it in a ChannelViewHolder with an ItemSize logo, and bindViewHolder fills it from the
 * current row with title, logo and lock state.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ru.bellevio.android.iptv.common.Layouts;
import ru.bellevio.android.iptv.common.logo.ItemSize;
import ru.bellevio.android.iptv.common.util.ThemeTinter;

/**
 * Straightforward adapter implementation for channel listing.
 */
public final class ChannelAdapter extends BaseChannelAdapter
{
    private final int itemSize;

    public ChannelAdapter(Context context, boolean showNumbers)
    {
        super(context, showNumbers);

        // Computed once per adapter, so every holder gets the same logo size.
        itemSize = ItemSize.compute(context);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor)
    {
        // The cast holds because onCreateViewHolder here creates only ChannelViewHolder.
        final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

        final String channelName = getName(cursor);
        viewHolder.bind(channelName, formatTitle(channelName, cursor),
                getLogo(cursor), getLogoLoader(), isParentalLocked(cursor));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = getInflater().inflate(Layouts.channel_list_item, parent, false);
        ThemeTinter.setThemedBackground(view, context);

        return new ChannelViewHolder(view, itemSize, getPlaceholder(), getItemListener());
    }
}
