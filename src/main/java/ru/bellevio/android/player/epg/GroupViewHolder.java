/*
 * Holds a day row's title view and forwards row clicks to the clickListener that
 * ChannelGroupAdapter assigns on each bind, so a recycled row acts for the day bound to it last.
 */
package ru.bellevio.android.player.epg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ru.bellevio.android.iptv.common.ViewIds;

final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public View.OnClickListener clickListener;
    public ProgramAdapter group;
    public TextView titleView;

    public GroupViewHolder(View view)
    {
        super(view);
        titleView = view.findViewById(ViewIds.groupTitle);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        // Set in onBindViewHolder, so each click runs the listener of the day currently bound.
        this.clickListener.onClick(view);
    }
}
