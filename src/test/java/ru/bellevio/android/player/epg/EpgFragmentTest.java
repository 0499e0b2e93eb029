/*
 * Checks the guide panel inside the player. It opens the channels screen on TvgManagerTest's
 * served playlist and guides, taps channel One, and builds the player from the intent that tap
 * started. It then opens the panel from a list row's action button, checks the panel's programme
 * row and group list, and checks that the back key removes the panel and shuts its scheduler down.
 * A fresh test server is made in setUp and stopped in tearDown for each test.
 */
package ru.bellevio.android.player.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevio.android.tvg.TvgManagerTest.find;
import static ru.bellevio.android.tvg.TvgManagerTest.row;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.core.AdsVideoActivity;
import ru.bellevio.android.tvg.TvgManagerTest;

/** The player's guide panel, over the guide that TvgManagerTest's playlist and url-tvg load. */
@RunWith(RobolectricTestRunner.class)
public class EpgFragmentTest {

    private TestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playersGuidePanelShowsThePlayingChannelsScheduleUntilBack() throws Exception {
        // startChannels returns only after the programs provider reports a change, so the guide is
        // stored before any row is clicked.
        Activity channels = TvgManagerTest.startChannels(server, TvgManagerTest.serveGuides(server));
        row(channels, ViewIds.channel_name, "One").findViewById(ViewIds.item_content).performClick();
        // Robolectric only records the start the click asked for; the recorded intent is taken
        // from the shadow and built into a set-up AdsVideoActivity.
        final AdsVideoActivity player = Robolectric.buildActivity(AdsVideoActivity.class,
                shadowOf(channels).getNextStartedActivity()).setup().get();

        // the "Channels" button shows the list, whose rows show the current programme too; a row's
        // action button opens the guide
        player.findViewById(ViewIds.focus).performClick();
        row(player, ViewIds.program_title, "Now On One").findViewById(ViewIds.action_button).performClick();
        View programme = row(player, ViewIds.title, "Now On One");
        // The progress view shows on this row because the fixture's Now On One spans the current
        // time.
        assertEquals(View.VISIBLE, programme.findViewById(ViewIds.progress).getVisibility());
        EpgFragment panel = (EpgFragment) player.getSupportFragmentManager().findFragmentByTag("epg");
        // The panel is looked up by its "epg" tag, and its group list's adapter must hold two
        // items for this fixture.
        assertEquals(2, ((RecyclerView) panel.getView().findViewById(ViewIds.groupList)).getAdapter().getItemCount());

        // Back is sent as a down and then an up event, like a real key press, and the panel's
        // removal is then polled for up to 30 seconds.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return player.getSupportFragmentManager().findFragmentByTag("epg") == null;
            }
        }, 30000));
        assertNull(find(player.getWindow().getDecorView(), ViewIds.title, "Now On One"));
        // The closed panel's clock thread is shut down with it.
        Field scheduler = EpgFragment.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        assertTrue(((ExecutorService) scheduler.get(panel)).isShutdown());
    }
}
