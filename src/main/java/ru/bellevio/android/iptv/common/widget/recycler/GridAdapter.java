/*
 * Grid variant of the EPG adapter: each cell comes from the grid layout, only its item_content
 * view gets the themed background and click handling, and binding adds the EPG entry for the row's
 * cursor position.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ru.bellevio.android.iptv.common.Layouts;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.tvg.EpgEntry;
import ru.bellevio.android.iptv.common.util.ThemeTinter;

/**
 * Adapter which displays channels together with their EPG information.
 */
public final class GridAdapter extends TvgAdapter
{
    public GridAdapter(Context context, boolean showNumbers)
    {
        super(context, showNumbers);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor)
    {
        final GridViewHolder viewHolder = (GridViewHolder) holder;
        final String channelName = getName(cursor);

        // May be null, and the holder then hides the program title and progress.
        EpgEntry epg = getProgram(cursor.getPosition());
        viewHolder.bindEpg(channelName, formatTitle(channelName, cursor), getLogo(cursor), getLogoLoader(),
                epg, isParentalLocked(cursor));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = getInflater().inflate(Layouts.channel_grid_item, parent, false);

        View actionView = view.findViewById(ViewIds.item_content);
        ThemeTinter.setThemedBackground(actionView, context);

        // actionView is passed on so only that part of the cell is clickable.
        return new GridViewHolder(view, getPlaceholder(), getItemListener(), actionView);
    }
}
