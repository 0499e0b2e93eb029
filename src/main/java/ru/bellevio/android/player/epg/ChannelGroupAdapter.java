/*
 * Lists the days of a channel's program schedule as rows, and each row is backed by its own
 * ProgramAdapter. Clicking a day, or rebinding the remembered day, puts that day's adapter into
 * the fragment's program list. setPrograms rebuilds one adapter per day whenever a schedule
 * arrives, and UpdateTimeTask later walks the same groups array to refresh them.
 * GroupClickListener and GroupScrollListener share scrolledList and scrollPending with this class,
 * so the program list jumps to the current program once per shown day until the user scrolls it.
 * selectedView tracks the highlighted day row so the next click can clear it.
 */
package ru.bellevio.android.player.epg;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import ru.bellevio.android.iptv.common.util.ThemeTinter;
import ru.bellevio.android.resids.LayoutIds;
import ru.bellevio.android.tvg.TvgSchedule;

final class ChannelGroupAdapter extends RecyclerView.Adapter implements ViewPager.OnPageChangeListener
{
    final EpgFragment fragment;
    /**
     * Empty until setPrograms, so no rows are shown.
     */
    ProgramAdapter[] groups = new ProgramAdapter[0];
    private ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * EpgFragment attaches this one listener to the program list; it reports when scrolling stops
     * by setting scrolledList and scrollPending.
     */
    final RecyclerView.OnScrollListener scrollListener = new GroupScrollListener(this);
    /**
     * Day row clicked last, kept so its selected state can be cleared when another day is chosen.
     */
    View selectedView = null;
    /**
     * List already scrolled to its current program; null means the next scrollToSelected call may
     * scroll.
     */
    RecyclerView scrolledList;
    boolean scrollPending;

    ChannelGroupAdapter(EpgFragment fragment)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // Page scroll state changes trigger at most one auto-scroll, until GroupScrollListener
        // sees the program list go idle and clears scrollPending.
        if (!scrollPending) {
            scrollToSelected(fragment.programList);
            scrollPending = true;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
    }

    public final void setPrograms(Context context, TvgSchedule tvgSchedule)
    {
        // A null schedule gives zero days, which empties the row list.
        int count = tvgSchedule != null ? tvgSchedule.getDayCount() : 0;

        // -1 means no day was chosen yet, so today's start of day plus 12 hours (43,200,000 ms) is
        // stored; onBindViewHolder compares this value with each day's startTime.
        if (fragment.viewModel.selectedDay == -1) {
            fragment.viewModel.selectedDay = TvgSchedule.startOfDay(new Date().getTime()) + 12 * 60 * 60 * 1000;
        }

        // Every day gets a fresh adapter, and the old adapters and their pending focus are
        // dropped. The shown day is dropped too; binding the selected day shows it again.
        groups = new ProgramAdapter[count];
        fragment.programList.setAdapter(null);

        for (int i = 0; i < groups.length; i++) {
            groups[i] = new ProgramAdapter(fragment, context, i, tvgSchedule);
        }

        notifyDataSetChanged();
    }

    final void scrollToSelected(RecyclerView list)
    {
        // Expects the list to hold a ProgramAdapter and a LinearLayoutManager, which is how
        // GroupClickListener and EpgFragment set it up.
        ProgramAdapter adapter = (ProgramAdapter) list.getAdapter();
        LinearLayoutManager lm =
                (LinearLayoutManager) list.getLayoutManager();

        // Scrolls only when no list has been scrolled yet. Index 0 needs no scroll, so
        // scrolledList stays null and a later call may try again.
        if (scrolledList == null) {
            int current = adapter.getCurrentProgramIndex();
            if (current > 0) {
                lm.scrollToPositionWithOffset(current, 0);
                scrolledList = list;
            }
        }
    }

    @Override
    public final int getItemCount()
    {
        return groups.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        viewHolder.group = groups[position];
        viewHolder.titleView.setText(viewHolder.group.getTitle());
        viewHolder.clickListener = new GroupClickListener(this, viewHolder.group);
        // Binding the remembered day re-selects it, which shows its programs and gives it focus,
        // e.g. after setPrograms rebuilds the days.
        if (viewHolder.group.startTime == fragment.viewModel.selectedDay) {
            viewHolder.clickListener.onClick(viewHolder.itemView);
            viewHolder.itemView.requestFocus();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated with the parent for layout params but is not attached; the
        // RecyclerView adds it.
        View itemView =
                inflater.inflate(LayoutIds.channelGroupItem, parent, false);
        ThemeTinter.setThemedBackground(itemView, fragment.getContext());
        return new GroupViewHolder(itemView);
    }
}
