/*
 * Robolectric tests of the PIN lock on channels, from the channel list's toolbar toggle, row
 * context menu and taps, and from the parental-control settings screen. Each test gets its own
 * local TestSupport.Server, stopped in tearDown; start() serves a two-channel playlist, opens
 * ChannelsActivity on it and sets the PIN 1234 through the toggle, so the list helpers only work
 * after start(). Helpers find the visible page's RecyclerView, render its rows as text with "*"
 * for a shown lock icon, and type a PIN into the most recent dialog.
 */
package ru.bellevio.android.iptv.common.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.xbele.stplayer.R;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ChannelsPageFragment;
import ru.bellevio.android.iptv.common.ParentControlPreferenceActivity;
import ru.bellevio.android.iptv.common.provider.CustomIconsStore;
import ru.bellevio.android.iptv.core.ChannelsActivity;
import ru.bellevio.android.iptv.core.SettingsActivity;

/** The PIN guard, from the channel list and from Settings. */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private TestSupport.Server server;
    /**
     * Kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<ChannelsActivity> controller;
    private ChannelsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the served playlist and sets the PIN 1234 through the menu toggle. */
    private void start() throws Exception {
        // Tests compare the URLs of started activities with these stream addresses.
        String playlist = "#EXTM3U\n#EXTINF:-1,News One\nhttp://127.0.0.1:9/news1\n"
                + "#EXTINF:-1,Sport One\nhttp://127.0.0.1:9/sport1\n";
        controller = Robolectric.buildActivity(ChannelsActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(server.put("/list.m3u", playlist)))).setup();
        activity = controller.get();
        waitForRows(2);
        TestSupport.nextStartedActivity(); // the ad consent form
        // Before any PIN exists the toggle is off.
        assertFalse(toggle().isChecked());
        // Switching on without a PIN asks for a new one.
        clickToggle();
        enterPin("1234");
        assertTrue(toggle().isChecked());
    }

    private void waitForRows(final int count) throws Exception {
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // list() is null until a visible channels page exists, and the count covers the
                // rows laid out as child views.
                return list() != null && list().getChildCount() == count;
            }
        }, 30000));
    }

    private RecyclerView list() {
        // Only the page marked visible to the user counts, so other pages' fragments are skipped;
        // null when none is visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelsPageFragment && fragment.getUserVisibleHint()) {
                return ((ChannelsPageFragment) fragment).getRecyclerView();
            }
        }
        return null;
    }

    /** Names of the rows shown, a lock icon shown as "*". */
    private String rows() {
        // Runs pending main-thread work so row text and icon visibility are current before they
        // are read.
        ShadowLooper.idleMainLooper();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // isShown() needs the icon and all its parents visible; the "*" follows the name
            // directly, e.g. "Sport One*".
            rows.append(((TextView) row.findViewById(R.id.channel_name)).getText())
                    .append(row.findViewById(R.id.lock_icon).isShown() ? "* " : " ");
        }
        return rows.toString().trim();
    }

    /** Taps a row: a grid row takes the tap on its content view. */
    private void play(int row) {
        // Falls back to the row view when it has no item_content child.
        View view = list().getChildAt(row);
        View content = view.findViewById(R.id.item_content);
        (content != null ? content : view).performClick();
    }

    private void lockFromContextMenu(int row) {
        list().getChildAt(row).performLongClick();
        ShadowLooper.idleMainLooper();
        // Position 3 of the context dialog's list is the entry these tests use to lock a channel.
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
    }

    private android.view.MenuItem toggle() {
        return menu().findItem(R.id.menu_parent_control);
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void clickToggle() {
        // Fires the toggle's menu handler as a tap would; idling lets any PIN dialog show.
        menu().performIdentifierAction(R.id.menu_parent_control, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Types the PIN into the dialog shown and presses OK. */
    private static void enterPin(String pin) {
        // Idles first so the dialog opened by the previous action is the latest one; the cast
        // fails if it is a different dialog type.
        ShadowLooper.idleMainLooper();
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.pin_code_input)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuToggleSwitchesTheLockOffOnlyAfterThePin() throws Exception {
        start();
        clickToggle();
        // A wrong PIN leaves the lock on.
        enterPin("0000");
        assertTrue(toggle().isChecked());
        clickToggle();
        enterPin("1234");
        assertFalse(toggle().isChecked());
        assertFalse(ParentControlSettings.getInstance(app).isActive());

        // Leaving the screen locks again (parental_control_lock_on_exit is on by default).
        activity.finish();
        // Taking the activity to destroyed is what turns the control back on.
        controller.pause().stop().destroy();
        assertTrue(ParentControlSettings.getInstance(app).isActive());
    }

    @Test
    public void lockingFromTheContextMenuNeedsThePinAndShowsTheLockIcon() throws Exception {
        start();
        lockFromContextMenu(1);
        enterPin("0000");
        // The control is on, so a lock would show.
        assertEquals("News One Sport One", rows());
        lockFromContextMenu(1);
        enterPin("1234");
        // The PIN also unlocks the control; switching it on again needs no PIN and shows the lock.
        assertEquals("News One Sport One", rows());
        // The toggle shows no PIN dialog here, and the lock icon appears at once.
        clickToggle();
        assertEquals("News One Sport One*", rows());
    }

    @Test
    public void lockedChannelPlaysOnlyAfterTheRightPin() throws Exception {
        // Sport One is locked before the list opens, so its row shows the icon from the start.
        new CustomIconsStore(app).setParentalControl("Sport One", true);
        start();
        assertEquals("News One Sport One*", rows());
        play(1);
        enterPin("0000");
        // After a wrong PIN no player activity is started.
        assertNull(TestSupport.nextStartedActivity());
        play(1);
        enterPin("1234");
        assertEquals("http://127.0.0.1:9/sport1", TestSupport.nextStartedActivity().getDataString());
        // An unlocked channel starts without any PIN dialog.
        play(0);
        assertEquals("http://127.0.0.1:9/news1", TestSupport.nextStartedActivity().getDataString());
    }

    @Test
    public void hiddenLockedChannelLeavesTheListWhileTheLockIsOn() throws Exception {
        new CustomIconsStore(app).setParentalControl("Sport One", true);
        start();
        // The hide option is switched on the parental settings screen, and the open list drops the
        // locked channel.
        TestSupport.clickPreference(Robolectric.setupActivity(ParentControlPreferenceActivity.class),
                "hide_parental_lock_channels");
        waitForRows(1);
        assertEquals("News One", rows());
        // Switching the control off with the PIN brings the hidden channel back, with no lock
        // icon.
        clickToggle();
        enterPin("1234");
        waitForRows(2);
        assertEquals("News One Sport One", rows());
    }

    @Test
    public void pinIsSetAndChangedInSettingsAndThenGuardsTheParentalScreen() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // With no PIN set, the parental screen opens without a PIN dialog; nextStartedActivity()
        // takes its intent.
        TestSupport.clickPreference(settings, "screen_parental_control");
        ParentControlPreferenceActivity parental = Robolectric.buildActivity(
                ParentControlPreferenceActivity.class, TestSupport.nextStartedActivity()).setup().get();
        // The first Change PIN sets 1234 and turns the control on.
        TestSupport.clickPreference(parental, "parental_control_change_pin");
        enterPin("1234");
        assertTrue(ParentControlSettings.getInstance(app).isActive());
        // A single PIN is entered here, and the checks below show 5678 became the PIN.
        TestSupport.clickPreference(parental, "parental_control_change_pin");
        enterPin("5678");

        settings = Robolectric.setupActivity(SettingsActivity.class);
        TestSupport.clickPreference(settings, "screen_parental_control");
        // The old PIN opens nothing.
        enterPin("1234");
        assertNull(TestSupport.nextStartedActivity());
        TestSupport.clickPreference(settings, "screen_parental_control");
        // The new PIN opens the parental settings screen.
        enterPin("5678");
        assertEquals(ParentControlPreferenceActivity.class.getName(),
                TestSupport.nextStartedActivity().getComponent().getClassName());
    }
}
