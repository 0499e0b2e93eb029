/*
 * Hosts the EPG screen, which has a list of days and a list of the chosen day's programs. onCreate
 * observes the activity-scoped EpgViewModel, and a channel change there starts the loader chain
 * through ScheduleObserver. onCreateView builds both RecyclerViews and the ChannelGroupAdapter
 * that links them. While the fragment is resumed, a single-thread scheduler runs RefreshTask every
 * 10 seconds to refresh lastUpdate and the program rows on the UI thread. Pausing cancels that
 * task, and destroying the fragment shuts the scheduler down.
 */
package ru.bellevio.android.player.epg;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ru.bellevio.android.iptv.common.tvg.EpgViewModel;
import ru.bellevio.android.iptv.common.widget.recycler.DividerDecoration;
import ru.bellevio.android.resids.LayoutIds;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.lib.playlist.Channel;

public class EpgFragment extends Fragment
{
    static final String TAG = EpgFragment.class.getSimpleName();

    /**
     * Set by ScheduleObserver; cast to int, it is also the id of the channel loader.
     */
    long channelId;
    String channelName;
    /**
     * The loaded channel, or null when none was found.
     */
    Channel channel;
    EpgViewModel viewModel;

    ChannelGroupAdapter adapter;

    private RecyclerView groupList;
    RecyclerView programList;

    /**
     * Clock for the progress bars and the current-program lookup; UpdateTimeTask moves it forward.
     */
    long lastUpdate = System.currentTimeMillis();
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> refreshFuture = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The view model is scoped to the activity, so selectedDay and selectedProgram outlive
        // this fragment's views.
        viewModel = ViewModelProviders.of(
                requireActivity()).get(
                        EpgViewModel.class);

        viewModel.channelEpg.observe(this, new ScheduleObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Context context = getContext();
        View view = inflater.inflate(LayoutIds.epgFragment, container, false);

        groupList = view.findViewById(ViewIds.groupList);
        // The list takes focus only when no row wants it, so D-pad navigation lands on a day row.
        groupList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        groupList.setLayoutManager(new LinearLayoutManager(context));
        groupList.addItemDecoration(new DividerDecoration(context));
        adapter = new ChannelGroupAdapter(this);
        groupList.setAdapter(adapter);

        programList = view.findViewById(ViewIds.programList);
        programList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        programList.setLayoutManager(new LinearLayoutManager(context));
        programList.addItemDecoration(new DividerDecoration(context));
        // This scroll listener goes on the program list, not the day list; it records when the
        // user has finished scrolling the programs.
        programList.addOnScrollListener(adapter.scrollListener);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        startRefresh();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopRefresh();
    }

    @Override
    public void onDestroy()
    {
        // The clock thread ends with the fragment.
        scheduler.shutdown();
        super.onDestroy();
    }

    final void startRefresh()
    {
        // Returns if a task is already scheduled, because a second task would double the refresh
        // rate.
        if (refreshFuture != null)
            return;

        // An initial delay of 0 refreshes at once on resume, then again 10 s after each run ends.
        refreshFuture = scheduler.scheduleWithFixedDelay(
                new RefreshTask(this), 0, 10, TimeUnit.SECONDS);
    }

    final void stopRefresh()
    {
        if (refreshFuture != null) {
            // Passing false lets a refresh that is already running finish instead of interrupting
            // it.
            refreshFuture.cancel(false);
            refreshFuture = null;
        }
    }
}
