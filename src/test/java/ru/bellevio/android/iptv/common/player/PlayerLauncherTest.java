/*
 * Tests which player a channel is sent to and that the stream URI and channel extras reach it.
 * PlayerLauncher.INSTANCE follows a preferred package setting, PlayerChooser follows the
 * internal-player and streaming-player preferences, and StreamUriHandler picks the links to pass
 * to another app. A bare Activity launches every intent and its shadow records them;
 * assertChannel() checks that title, number, user agent and video options survive in each intent.
 */
package ru.bellevio.android.iptv.common.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.iptv.common.util.VideoOptions;
import ru.bellevio.android.iptv.core.AdsVideoActivity;

/** Which player a channel from the list goes to, and what it is started with. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncherTest {

    private static final Uri STREAM = Uri.parse("http://127.0.0.1:9/1.ts");
    /**
     * assertChannel() checks the title "News One", number 5, user agent "Agent/1", software codec,
     * 4:3 surface and audio track 2 from these arguments.
     */
    private static final ChannelExtras EXTRAS = new ChannelExtras(7, "News", false, "News One", 5, 4, null,
            "Agent/1", false, new VideoOptions(VideoCodec.SOFTWARE, AspectRatio.SURFACE_4_3, 2, -1));

    private Activity list;

    @Before
    public void setUp() {
        TestSupport.startApp();
        list = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started() {
        // Returns null when nothing was started, which the preference test relies on.
        return Shadows.shadowOf(list).getNextStartedActivity();
    }

    private static void assertChannel(Intent intent) {
        assertEquals(STREAM, intent.getData());
        ChannelExtras extras = ChannelExtras.fromIntent(intent);
        assertEquals("News One", extras.getTitle());
        assertEquals(5, extras.getNumber());
        assertEquals("Agent/1", extras.getUserAgent());
        assertEquals(VideoCodec.SOFTWARE, extras.getVideoOptions().getCodec());
        assertEquals(AspectRatio.SURFACE_4_3, extras.getVideoOptions().getAspectRatio());
        assertEquals(2, extras.getVideoOptions().getAudioTrack());
    }

    @Test
    public void withoutPreferredPackageTheAppsVideoActivityPlaysTheChannel() {
        // The launcher is one shared instance, so its preferred package is set explicitly in each
        // test.
        PlayerLauncher.INSTANCE.setPreferredPlayerPackage(null);
        PlayerLauncher.INSTANCE.play(list, STREAM, EXTRAS);
        Intent intent = started();
        assertEquals(AdsVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertChannel(intent);
    }

    @Test
    public void preferredPackageGetsAViewIntentForThatPackage() {
        PlayerLauncher.INSTANCE.setPreferredPlayerPackage("org.example.player");
        PlayerLauncher.INSTANCE.play(list, STREAM, EXTRAS);
        // Cleared before the assertions so a failing assertion cannot leave the package set for
        // later tests.
        PlayerLauncher.INSTANCE.setPreferredPlayerPackage(null);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("org.example.player", intent.getPackage());
        assertEquals("video/*", intent.getType());
        assertChannel(intent);
    }

    @Test
    public void streamingPlayerFromTheSettingsTakesOverOnlyWhenTheInAppPlayerIsOff() {
        // With default preferences the chooser declines and starts nothing.
        assertFalse(PlayerChooser.handle(list, STREAM, EXTRAS));
        assertEquals(null, started());

        PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("internal_player", false)
                .putString("steaming_player", "org.example.player").commit();
        assertTrue(PlayerChooser.handle(list, STREAM, EXTRAS));
        Intent intent = started();
        assertEquals("org.example.player", intent.getPackage());
        assertChannel(intent);
    }

    @Test
    public void emptyStreamingPlayerSettingOffersTheChooserForTheStream() {
        PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("internal_player", false)
                .putString("steaming_player", "").commit();
        // An empty package setting wraps a view intent with no package in a system chooser.
        assertTrue(PlayerChooser.handle(list, STREAM, EXTRAS));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(null, view.getPackage());
        assertChannel(view);
    }

    @Test
    public void onlyLinksThePlayerCannotOpenGoToAnotherApp() {
        // Plain HTTP and UDP streams are not handed off, whatever the case of the scheme; the
        // acestream link is, through a chooser that carries it as data.
        assertFalse(StreamUriHandler.isSupported(STREAM));
        assertFalse(StreamUriHandler.isSupported(Uri.parse("UDP://@239.0.0.1:1234")));
        Uri link = Uri.parse("acestream://0123abcd");
        assertTrue(StreamUriHandler.isSupported(link));
        StreamUriHandler.open(list, link);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }
}
