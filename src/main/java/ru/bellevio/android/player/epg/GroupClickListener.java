/*
 * Handles a click on a day row by showing that day's programs. It resets the auto-scroll marker,
 * puts the day's adapter into the program list and scrolls to the current program. It then moves
 * the selected highlight to the clicked row and records the day in the view model.
 */
package ru.bellevio.android.player.epg;

import android.view.View;

final class GroupClickListener implements View.OnClickListener
{
    final ChannelGroupAdapter adapter;
    final ProgramAdapter group;

    GroupClickListener(ChannelGroupAdapter adapter, ProgramAdapter group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onClick(View v)
    {
        // This is cleared first so that scrollToSelected below may scroll the newly shown day.
        adapter.scrolledList = null;
        adapter.fragment.programList.setAdapter(this.group);
        adapter.fragment.programList.setVisibility(View.VISIBLE);

        adapter.scrollToSelected(adapter.fragment.programList);

        if (adapter.selectedView != null)
            adapter.selectedView.setSelected(false);

        adapter.selectedView = v;
        adapter.fragment.viewModel.selectedDay = group.startTime;
        v.setSelected(true);

        this.group.notifyDataSetChanged();
    }
}
