/*
 * Robolectric tests that start ChannelsActivity with a served three-channel playlist and then
 * check the screen through its views: tab titles, the rows of the visible ChannelsPageFragment,
 * the long-press context menu and the intents it starts. start builds the activity, waits for
 * loads, then drains the started-activity queue so later calls to started() see only what the test
 * itself triggers. assertRows selects a ViewPager page and polls until that page's rows match,
 * since the channels arrive asynchronously. The tests cover tabs, search, favourites, the play and
 * schedule intents, the settings item, and how stored preferences and the hide_all_channels_tab
 * extra change the rows.
 */
package ru.bellevio.android.iptv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.xbele.stplayer.R;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ChannelsPageFragment;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.CustomIconsStore;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ViewMode;

/** The channel list screen, started as another app starts it, and the rules its rows follow. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsScreenTest {

    /**
     * Two channels share the News group and one is in Sport, giving the tabs All channels, News
     * and Sport plus Favourites; the stream URLs are only compared as the play intent's data.
     */
    private static final String PLAYLIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:9/news1\n"
            + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:9/sport1\n"
            + "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1:9/news2\n";

    private TestSupport.Server server;
    private ChannelsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.waitForLoads(30000);
        server.stop();
    }

    /**
     * The extra decides whether the all-channels tab exists; only the last test passes true.
     */
    private void start(boolean hideAllChannelsTab) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(server.put("/list.m3u", PLAYLIST)))
                .putExtra("hide_all_channels_tab", hideAllChannelsTab);
        activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        TestSupport.waitForLoads(30000);
        // Empty body on purpose: each call pops one started activity, so the loop throws away
        // everything started during setup until the queue returns null.
        while (started() != null) {
            // the ads' consent form, started with the screen
        }
    }

    private List<String> tabs() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    /**
     * Returns the list of the first ChannelsPageFragment whose user-visible hint is set, or null
     * when no page fragment is marked visible yet.
     */
    private RecyclerView shownList() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelsPageFragment && fragment.getUserVisibleHint()) {
                return ((ChannelsPageFragment) fragment).getRecyclerView();
            }
        }
        return null;
    }

    /**
     * Reads only the children currently attached to the list; a missing or hidden list yields [],
     * the same as an empty page. Each entry is the channel name, plus " (locked)" when the lock
     * icon is shown.
     */
    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = shownList();
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.channel_name)).getText()
                    + (row.findViewById(R.id.lock_icon).isShown() ? " (locked)" : ""));
        }
        return texts;
    }

    /** Shows the tab and checks its rows once its channels are loaded. */
    private void assertRows(int tab, final String expected) throws Exception {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows().toString().equals(expected);
            }
        }, 30000);
        assertEquals(expected, rows().toString());
    }

    /** The tap target of a row: the row in the list, its content in the grid. */
    private View row(int position) {
        View row = shownList().getChildAt(position);
        // In grid mode the clickable view is item_content inside the cell, in list mode the row
        // itself, so clicks and long-presses go to whichever exists.
        return row.findViewById(R.id.item_content) != null ? row.findViewById(R.id.item_content) : row;
    }

    /** Long-presses the row and returns the items of the context menu that shows. */
    private ListView contextMenu(int position) {
        assertTrue(row(position).performLongClick());
        // The context menu is the latest dialog, an AlertDialog whose list view holds the items.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Joins the string form of every adapter item, giving text such as "[Play, Open schedule,
     * ...]".
     */
    private static String labels(ListView items) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            labels.add(String.valueOf(items.getItemAtPosition(i)));
        }
        return labels.toString();
    }

    /**
     * Pops the next intent from the shadow's queue of started activities, or null once it is
     * empty.
     */
    private Intent started() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playlistGivesTabsAndRowsThatSearchNarrowsAndFavouritesCollect() throws Exception {
        start(false);
        assertEquals("[All channels, News, Sport, Favourites]", tabs().toString());
        assertRows(0, "[News One, Sport One, News Two]");
        // Grid is the default layout; the last test switches to list mode and expects a non-grid
        // layout manager.
        assertTrue(shownList().getLayoutManager() instanceof GridLayoutManager);
        assertRows(1, "[News One, News Two]");
        assertRows(2, "[Sport One]");
        // Favourites start empty and show the hint text instead of rows.
        assertRows(3, "[]");
        TextView hint = (TextView) activity.findViewById(R.id.empty_text);
        assertTrue(hint.isShown());
        assertTrue(hint.getText().toString().contains("Add to favourites"));

        // the search field in the toolbar narrows every page
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Looked up by Menu.NONE because the search item is added without an id.
        SearchView search = (SearchView) menu.findItem(Menu.NONE).getActionView(); // added without an id
        search.setQuery("two", false);
        assertRows(1, "[News Two]");
        // The query also narrows the All channels page, not just the page shown when it was typed.
        assertRows(0, "[News Two]");
        // An empty query brings back every row.
        search.setQuery("", false);
        assertRows(0, "[News One, Sport One, News Two]");

        assertRows(2, "[Sport One]");
        ListView items = contextMenu(0);
        assertEquals("[Play, Open schedule, Add to favourites, Add parental lock]", labels(items));
        // Item 2 is "Add to favourites"; the row then appears on the Favourites page.
        Shadows.shadowOf(items).performItemClick(2);
        assertRows(3, "[Sport One]");
        // With one favourite the hint hides, and the menu's third item becomes "Remove from
        // favourites".
        assertTrue(!hint.isShown());
        assertEquals("[Play, Open schedule, Remove from favourites, Add parental lock]",
                labels(contextMenu(0)));
    }

    @Test
    public void tapPlaysAndTheMenusOpenScheduleAndSettings() throws Exception {
        start(false);
        assertRows(2, "[Sport One]");
        // Tapping the only Sport row starts AdsVideoActivity with the stream URL as its data.
        row(0).performClick();
        Intent play = started();
        assertEquals(AdsVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/sport1", play.getDataString());

        // Item 1 is "Open schedule"; its intent carries the channel name as EXTRA_TITLE and the
        // provider _id under "_id".
        Shadows.shadowOf(contextMenu(0)).performItemClick(1);
        Intent schedule = started();
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("Sport One", schedule.getStringExtra(Intent.EXTRA_TITLE));
        // Looks the channel's _id up by name to compare with the extra.
        Cursor cursor = activity.getContentResolver().query(ChannelsContract.getChannelsUri(),
                new String[]{"_id"}, "name=?", new String[]{"Sport One"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(cursor.getLong(0), schedule.getLongExtra("_id", 0));
        cursor.close();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0));
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rowsFollowTheSettingsAndTheIntent() throws Exception {
        // list mode, numbers, an active parental control with one locked channel, no all-channels tab
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setChannelsViewMode(ViewMode.List);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_channel_numbers", true).putString("parental_control_pin", "1234").apply();
        // Marks the channel locked by name; with the PIN stored above, its row shows the lock
        // icon.
        new CustomIconsStore(RuntimeEnvironment.getApplication()).setParentalControl("News Two", true);
        start(true);

        assertEquals("[News, Sport, Favourites]", tabs().toString());
        // Numbers follow playlist position: News Two is the third entry, so it reads "3." although
        // it is second on the News tab.
        assertRows(0, "[1. News One, 3. News Two (locked)]");
        assertTrue(!(shownList().getLayoutManager() instanceof GridLayoutManager));
    }
}
