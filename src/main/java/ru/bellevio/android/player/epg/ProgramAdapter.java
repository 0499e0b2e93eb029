/*
 * Shows the programs of one schedule day, which is the slice from firstIndex up to endIndex of a
 * shared TvgSchedule. The schedule must be moved to a row with moveToPosition before each read.
 * The day title, start time and bounds are fixed at construction. A program click toggles the view
 * model's selectedProgram, and the affected rows rebind so the selected one shows details.
 * getCurrentProgramIndex finds the program airing at the fragment's lastUpdate for the initial
 * scroll.
 */
package ru.bellevio.android.player.epg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;

import ru.bellevio.android.iptv.common.graphics.ImageLoaders;
import ru.bellevio.android.iptv.common.util.ThemeTinter;
import ru.bellevio.android.resids.LayoutIds;
import ru.bellevio.android.tvg.TvgSchedule;

final class ProgramAdapter extends RecyclerView.Adapter
{
    private final int firstIndex;
    private final TvgSchedule schedule;
    private final LayoutInflater inflater;
    private final int endIndex;
    final EpgFragment fragment;
    private final Picasso imageLoader;
    private final String title;
    final long startTime;
    private final DateFormat timeFormat;

    private final int groupIndex;
    /**
     * Position whose row takes focus on its next bind; -1 means none.
     */
    private int selectedPosition = -1;

    public ProgramAdapter(EpgFragment fragment, Context context, int groupIndex,
                          TvgSchedule schedule)
    {
        super();

        this.fragment = fragment;

        this.groupIndex = groupIndex;
        this.schedule = schedule;

        this.startTime = this.schedule.getDayStart(groupIndex);
        this.title = DateUtils.formatDateTime(context, startTime, DateUtils.FORMAT_SHOW_WEEKDAY |
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);

        // The next day's first index is this day's exclusive end; for example, day starts at
        // indexes 0 and 24 give day 0 twenty-four items.
        this.firstIndex = this.schedule.getDayFirstIndex(groupIndex);
        this.endIndex = this.schedule.getDayFirstIndex(groupIndex + 1);
        this.inflater = LayoutInflater.from(context);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        this.imageLoader = ImageLoaders.get(context);

        // With stable ids taken from the schedule's program ids, notifyDataSetChanged can match
        // rows by program instead of by position.
        super.setHasStableIds(true);
    }

    private boolean isIndexValid(int position)
    {
        // Moves the shared schedule to the row, and the result says whether that row exists.
        // Callers that ignore the result still depend on the move.
        return this.schedule.moveToPosition(this.firstIndex + position);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void onProgramClick(int position)
    {
        // Clicking the selected program again deselects it.
        if (position == fragment.viewModel.selectedProgram)
            fragment.viewModel.selectedProgram = -1;
        else {
            // The previously selected row is redrawn without details, but only when it exists and
            // the schedule has details.
            if (fragment.viewModel.selectedProgram >= 0 && isIndexValid(fragment.viewModel.selectedProgram) &&
                    this.schedule.hasDetails())
                notifyItemChanged(fragment.viewModel.selectedProgram);
            fragment.viewModel.selectedProgram = position;
        }

        // The row is redrawn and marked for focus only when the schedule has details to show.
        if (isIndexValid(position) && this.schedule.hasDetails()) {
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    public final int getCurrentProgramIndex()
    {
        long time = fragment.lastUpdate;
        TvgSchedule tvgProgram = this.schedule;

        tvgProgram.moveToPosition(firstIndex);
        // Returns 0 unless lastUpdate lies between the start of the day's first program and the
        // end of its last. Otherwise the schedule index from findProgram becomes a day position:
        // with firstIndex 40 and a match at 43, the result is 3. A negative result from
        // findProgram becomes 0, and 0 - 40 is clamped back up to 0.
        if (time >= tvgProgram.getStartTime()) {
            tvgProgram.moveToPosition(endIndex - 1);
            if (time <= tvgProgram.getEndTime()) {
                int curindex = tvgProgram.findProgram(time, firstIndex, endIndex);
                if (curindex < 0)
                    curindex = 0;
                curindex -= firstIndex;

                return Math.max(0, curindex);
            }
        }

        return 0;
    }

    @Override
    public final int getItemCount()
    {
        return endIndex - firstIndex;
    }

    @Override
    public final long getItemId(int position)
    {
        // Positions the schedule so that getId reads this row's program.
        isIndexValid(position);
        return this.schedule.getId();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
        TvgSchedule tvgProgram = this.schedule;
        // bind reads the program at this position from the moved schedule.
        isIndexValid(position);

        programViewHolder.bind(tvgProgram,
                fragment.lastUpdate, timeFormat,
                fragment.viewModel.selectedProgram == position,
                inflater,
                imageLoader);

        // The focus request set by onProgramClick is used once and then cleared.
        if (position == selectedPosition) {
            programViewHolder.itemView.requestFocus();
            selectedPosition = -1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                inflater.inflate(LayoutIds.programItem, parent, false);
        ThemeTinter.setThemedBackground(itemView, fragment.getContext());
        return new ProgramViewHolder(itemView, this);
    }
}
