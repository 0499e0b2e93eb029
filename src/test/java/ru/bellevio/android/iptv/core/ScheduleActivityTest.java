/*
 * Robolectric tests of ScheduleActivity built from the intent that ChannelsActivity.openChannel
 * starts, over channels and guide data that TvgManagerTest serves and loads in setUp. open
 * resolves a channel's provider _id by name, asks the channel screen to open it, and builds the
 * schedule activity from the next started intent. settled polls until the content fragment has no
 * running loaders, then counts the day tabs in groupList, which the tests compare with the
 * expected number of days. The tests check the selected day, the programme rows, a row's expanded
 * details, switching days, and switching channels through EpgViewModel.
 */
package ru.bellevio.android.iptv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.tvg.ChannelEpg;
import ru.bellevio.android.iptv.common.tvg.EpgViewModel;
import ru.bellevio.android.tvg.TvgManagerTest;

/**
 * The schedule screen of one channel, opened as the channel list opens it, over the guide that
 * TvgManagerTest's playlist and url-tvg load.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    private TestSupport.Server server;
    private ChannelsActivity channels;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = new TestSupport.Server();
        // serveGuides puts the guide files on the server, and startChannels returns the channel
        // screen that open uses.
        channels = TvgManagerTest.startChannels(server, TvgManagerTest.serveGuides(server));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** ScheduleActivity started with the intent the list's "open" item sends for that channel. */
    private ScheduleActivity open(String name) {
        // openChannel gets the provider id, 0 and the name; the schedule intent is then the next
        // started activity.
        channels.openChannel(channelId(name), 0, name);
        Intent intent = shadowOf(channels).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra(Intent.EXTRA_TITLE));
        return Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    private static RecyclerView list(ScheduleActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * A day list with no adapter counts as zero days.
     */
    private static int days(ScheduleActivity activity) {
        RecyclerView.Adapter adapter = list(activity, ViewIds.groupList).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The number of day tabs once the schedule's loaders have delivered. */
    private static int settled(final ScheduleActivity activity) throws InterruptedException {
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The loaders of the fragment in content_frame feed both lists; once none are
                // running, the counts read below are final.
                return !activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame)
                        .getLoaderManager().hasRunningLoaders();
            }
        }, 30000));
        return days(activity);
    }

    @Test
    public void scheduleShowsTodayAtTheCurrentProgrammeAndExpandsItsDetails() throws Exception {
        ScheduleActivity activity = open("One");
        // Channel One has two days of guide: today, and a second day that holds "Tomorrow One".
        assertEquals(2, settled(activity));
        assertEquals("One", activity.getSupportActionBar().getTitle().toString());

        RecyclerView groups = list(activity, ViewIds.groupList);
        // The first day tab, today, is the selected one.
        assertTrue(groups.getChildAt(0).isSelected());
        assertFalse(groups.getChildAt(1).isSelected());

        RecyclerView programs = list(activity, ViewIds.programList);
        LinearLayoutManager layout = (LinearLayoutManager) programs.getLayoutManager();
        // Today has sixteen programmes; the list is scrolled past the top, and position 15, the
        // last, is the programme on now.
        assertEquals(16, programs.getAdapter().getItemCount());
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        View row = layout.findViewByPosition(15);
        assertNotNull(row);
        assertEquals("Now On One", text(row, ViewIds.title));
        ProgressBar progress = (ProgressBar) row.findViewById(ViewIds.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress lies strictly between 0 and 1000, so the programme is partway through.
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 1000);
        // Details stay collapsed until the row is clicked.
        assertEquals(View.GONE, row.findViewById(ViewIds.description).getVisibility());

        row.performClick();
        // Idles the main looper so the click's effect is applied before the row is read again.
        ShadowLooper.idleMainLooper();
        // Fetched again because the expanded row may be a different view.
        row = layout.findViewByPosition(15);
        assertEquals("About now", text(row, ViewIds.description));
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.description).getVisibility());
        assertEquals("Movie", text(row, ViewIds.genre));
        ViewGroup tags = (ViewGroup) row.findViewById(ViewIds.tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals("Drama", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Family", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.icon).getVisibility());

        // Tapping the second day replaces today's sixteen programmes with that day's single one.
        groups.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, programs.getAdapter().getItemCount());
        assertNotNull(TvgManagerTest.find(programs, ViewIds.title, "Tomorrow One"));
    }

    @Test
    public void channelWithoutGuideShowsAnEmptyScheduleAlsoAfterAnotherChannel() throws Exception {
        // "Absent" has a provider row but no guide data, so there are no days and no programme
        // adapter.
        ScheduleActivity activity = open("Absent");
        assertEquals(0, settled(activity));
        assertNull(list(activity, ViewIds.programList).getAdapter());

        // the player's panel switches channels through the view model
        EpgViewModel model = ViewModelProviders.of(activity).get(EpgViewModel.class);
        // Only channelId is filled in, and that is enough for the screen to show Second Channel's
        // one day.
        model.channelEpg.setValue(epg(channelId("Second Channel")));
        assertEquals(1, settled(activity));
        assertNotNull(TvgManagerTest.find(list(activity, ViewIds.programList), ViewIds.title, "Now On Two"));
        // Returning to a channel without guide data must clear Second Channel's programmes,
        // leaving no adapter at all.
        model.channelEpg.setValue(epg(channelId("Absent")));
        assertEquals(0, settled(activity));
        assertNull(list(activity, ViewIds.programList).getAdapter());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ChannelEpg epg(long id) {
        ChannelEpg epg = new ChannelEpg();
        epg.channelId = id;
        return epg;
    }

    /**
     * The name must match a provider row; the _id of the first match is returned.
     */
    private static long channelId(String name) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ChannelsContract.getChannelsUri(), new String[]{"_id"}, "name=?", new String[]{name}, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }
}
