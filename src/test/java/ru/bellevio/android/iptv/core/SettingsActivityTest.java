/*
 * Robolectric tests that open SettingsActivity and the screens it leads to, click preferences
 * through TestSupport.clickPreference, and check what reaches the default SharedPreferences,
 * AppPreferences, the provider and the started intents. dialog() idles the main looper first, so a
 * dialog opened by a click exists before ShadowDialog is asked for the latest one. The tests cover
 * the internal-player switch, the language picker whose process exit is caught by a temporary
 * SecurityManager, clearing custom icons, the number picker and the licenses page. setUp starts
 * the app and keeps the default preferences that the assertions read.
 */
package ru.bellevio.android.iptv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collection;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.xbele.stplayer.R;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.LicensesActivity;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.IptvProvider;
import ru.bellevio.android.iptv.common.tasks.TaskQueue;
import ru.bellevio.android.iptv.common.util.AppPreferences;

/** Settings and the screens it opens, clicked through their preference lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Application context shared by the provider queries and AppPreferences lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        TestSupport.startApp();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Idles first so the dialog opened by the previous click has been shown, then returns the
     * latest dialog as a framework AlertDialog.
     */
    private static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void internalPlayerEnablesTheVideoPlayerScreenWithoutTheUserAgent() throws Exception {
        // First-run defaults, as the channel screen writes them.
        assertTrue(AppPreferences.getInstance(app).isInternalPlayer());
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // While the internal player is on, the streaming-player choice is disabled.
        assertFalse(settings.findPreference("steaming_player").isEnabled());

        // Clicking the switch turns the internal player off and enables the streaming-player
        // choice.
        TestSupport.clickPreference(settings, "internal_player");
        assertFalse(AppPreferences.getInstance(app).isInternalPlayer());
        assertTrue(settings.findPreference("steaming_player").isEnabled());
        TestSupport.clickPreference(settings, "screen_video_player");
        // With the internal player off, the video-player screen preference opens nothing.
        assertNull(TestSupport.nextStartedActivity());

        // Turning it back on makes the same preference start CoreVideoPlayerPreferenceActivity.
        TestSupport.clickPreference(settings, "internal_player");
        TestSupport.clickPreference(settings, "screen_video_player");
        CoreVideoPlayerPreferenceActivity player = Robolectric.buildActivity(
                CoreVideoPlayerPreferenceActivity.class, TestSupport.nextStartedActivity()).setup().get();
        // That screen leaves out user_agent but keeps the UI timeout preference.
        assertNull(player.findPreference("user_agent"));
        assertNotNull(player.findPreference("video_player_ui_timeout"));

        // Each screen queued a log task; the queue's worker takes and runs them all.
        final Collection<?> tasks = queuedTasks();
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return tasks.isEmpty();
            }
        }, 5000));
    }

    /**
     * Reads TaskQueue's private "tasks" field by reflection so the test can watch it drain;
     * renaming the field makes this throw NoSuchFieldException.
     */
    private static Collection<?> queuedTasks() throws ReflectiveOperationException {
        Field tasks = TaskQueue.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        return (Collection<?>) tasks.get(TaskQueue.getInstance());
    }

    @Test
    public void pickedLanguageIsStoredAndTheAppRestartsInIt() throws Exception {
        TestSupport.Server server = new TestSupport.Server();
        // A playlist with only the header, so the channel screen starts with no channels; the URI
        // is kept to compare with the relaunch's data.
        Uri playlist = Uri.parse(server.put("/list.m3u", "#EXTM3U\n"));
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class,
                new Intent(Intent.ACTION_VIEW, playlist)).setup().get();
        ShadowLooper.idleMainLooper();
        ((Toolbar) channels.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_settings, 0);
        Intent intent;
        // Skips the other intents the channel screen started until it reaches the one for
        // SettingsActivity.
        do {
            intent = TestSupport.nextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(SettingsActivity.class.getName()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        TestSupport.clickPreference(settings, "language");
        // The third item of the language list is the one picked below.
        assertEquals("Русский", dialog().getListView().getItemAtPosition(2));
        Shadows.shadowOf(dialog().getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        // Nothing is stored until the restart is confirmed.
        assertEquals("default", preferences.getString("language", null));

        // The restart prompt is the support-library AlertDialog, unlike the framework one that
        // dialog() returns.
        android.support.v7.app.AlertDialog restart =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker ends the process after the relaunch; the guard turns that into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Reached only if confirming the restart did not call exit.
            fail("no exit");
        } catch (SecurityException expected) {
            // Status 0 is the exit the confirmed restart makes.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so nothing after this test runs with the guard in place.
            System.setSecurityManager(null);
        }
        // The language is stored only after confirmation, as "ru".
        assertEquals("ru", preferences.getString("language", null));
        Intent relaunch = TestSupport.nextStartedActivity();
        assertEquals(playlist, relaunch.getData());
        // The relaunch carries exactly FLAG_ACTIVITY_CLEAR_TOP and the original playlist URI, so
        // the channel screen reopens the same list.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags());
        ChannelsActivity restarted = Robolectric.buildActivity(ChannelsActivity.class, relaunch)
                .create().get();
        assertEquals("ru", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        server.stop();
    }

    @Test
    public void clearCustomIconsEmptiesTheIconsAfterConfirming() {
        // One channel with a playlist logo, then a channel_preferences row for the same name
        // holding a custom logo and the favourite flag.
        ContentValues channel = new ContentValues();
        channel.put("number", 1);
        channel.put("name", "News");
        channel.put("url", "http://127.0.0.1/1");
        channel.put("logo", "http://127.0.0.1/news.png");
        channel.put("tvg_shift", 0);
        app.getContentResolver().bulkInsert(ChannelsContract.getChannelsUri(), new ContentValues[]{channel});
        ContentValues custom = new ContentValues();
        custom.put("channel_name", "News");
        custom.put("logo_uri", "file:///sdcard/news.png");
        custom.put("favorite", 1);
        // Inserted through the channel_preferences path under IptvProvider's authority.
        app.getContentResolver().insert(
                Uri.parse("content://" + IptvProvider.getAuthority() + "/channel_preferences"), custom);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TestSupport.clickPreference(settings, "clear_custom_icons");
        // The negative button cancels, so the custom logo stays.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The channels query returns the custom logo in place of the playlist one, together with
        // favourite 1.
        assertEquals("file:///sdcard/news.png 1", logoAndFavourite());

        TestSupport.clickPreference(settings, "clear_custom_icons");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming, the playlist logo is back while favourite stays 1, so clearing removes
        // only the custom logo.
        assertEquals("http://127.0.0.1/news.png 1", logoAndFavourite());
        assertEquals("Custom icons cleared", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logo and favourite of the first channel row, joined by a space.
     */
    private String logoAndFavourite() {
        Cursor cursor = app.getContentResolver().query(ChannelsContract.getChannelsUri(),
                new String[]{"logo", "favorite"}, null, null, null);
        cursor.moveToFirst();
        String result = cursor.getString(0) + " " + cursor.getInt(1);
        cursor.close();
        return result;
    }

    @Test
    public void numberPickerStoresThePickedNumberAsTheIntThePlayerReads() {
        CoreVideoPlayerPreferenceActivity player =
                Robolectric.setupActivity(CoreVideoPlayerPreferenceActivity.class);
        TestSupport.clickPreference(player, "video_player_ui_timeout");
        AlertDialog dialog = dialog();
        // The picker opens on the stored default, 5.
        assertEquals("5", ((TextView) dialog.findViewById(R.id.number_picker_input)).getText().toString());
        // The text field takes no focus: the D-pad steps the value.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // The down and up events together make one press of D-pad up, stepping 5 to 6.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Stored as the int 6, while AppPreferences returns the stored value times 1000, here
        // 6000.
        assertEquals(6, preferences.getInt("video_player_ui_timeout", 0));
        assertEquals(6000, AppPreferences.getInstance(app).getVideoPlayerUiTimeout());
    }

    @Test
    public void licensesScreenLoadsTheBundledPage() throws Exception {
        LicensesActivity licenses = Robolectric.setupActivity(LicensesActivity.class);
        WebView webView = (WebView) licenses.findViewById(R.id.licenses_web_view);
        assertEquals("file:///android_asset/open_source_licenses.html",
                Shadows.shadowOf(webView).getLastLoadedUrl());
        // Reads the same asset directly; with the \A delimiter, next() returns the whole stream in
        // one token.
        Scanner page = new Scanner(licenses.getAssets().open("open_source_licenses.html"), "UTF-8");
        assertTrue(page.useDelimiter("\\A").next().contains("Apache License"));
        page.close();
    }
}
