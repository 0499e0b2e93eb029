/*
 * Checks where the app shows banner, native and pause ads and when it asks for consent. Each test
 * starts the app afresh and serves a one-channel playlist from the local server. Robolectric
 * records startActivity calls without launching them, so the tests follow each started intent and
 * build the next activity themselves. adFragment and adText read what the ad frame holds, and
 * setOnline switches the shadow connectivity state so banner loads fail or succeed.
 */
package ru.bellevio.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.mobfox.sdk.banner.Banner;
import com.xbele.stplayer.R;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.player.PlayerLauncher;
import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.iptv.common.util.VideoOptions;
import ru.bellevio.android.iptv.core.AdsFragment;
import ru.bellevio.android.iptv.core.AdsVideoActivity;
import ru.bellevio.android.iptv.core.ChannelsActivity;
import ru.bellevio.android.iptv.core.ConsentFormActivity;
import ru.bellevio.android.iptv.core.PauseBannerFragment;
import ru.bellevio.android.iptv.core.ScheduleActivity;
import ru.bellevio.android.iptv.core.SettingsActivity;

/** Ads and consent on the stand-ins, as the channel list, the schedule and the player show them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private TestSupport.Server server;
    private ConnectivityManager network;
    /**
     * The network info present at setup, restored by setOnline(true); setting null makes the app
     * see no connection.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = new TestSupport.Server();
        network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        online = network.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setOnline(boolean on) {
        Shadows.shadowOf(network).setActiveNetworkInfo(on ? online : null);
    }

    private ChannelsActivity channels(String partner) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(server.put("/list.m3u",
                "#EXTM3U\n#EXTINF:-1,News One\nhttp://127.0.0.1:9/news1\n")));
        // A package extra marks the caller as a partner app, and the partner test shows that this
        // turns ads off; null leaves the extra out of effect.
        intent.putExtra("package", partner);
        // setup runs create, start and resume, so the ad frame and any consent request exist by
        // the time it returns.
        return Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
    }

    /** The next activity that activity started of that class, or null. */
    private static Intent started(Activity activity, Class<?> cls) {
        Intent intent;
        // Drains the activity's started intents until one names the class, dropping the others;
        // with none left it returns null, which the partner test asserts on.
        do {
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    /** The settings screen as the channel list's menu opens it. */
    private static SettingsActivity settings(ChannelsActivity activity) {
        // The menu click only records a start intent; the settings activity is built from it here.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_settings);
        return Robolectric.buildActivity(SettingsActivity.class,
                started(activity, SettingsActivity.class)).setup().get();
    }

    private static Fragment adFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ad_frame);
    }

    /** The text the ad frame shows, or null when it shows none. */
    private static String adText(Activity activity) {
        return adText(activity.findViewById(R.id.ad_frame));
    }

    private static String adText(View view) {
        // Follows the first child at each level down to a leaf and reads its text; a leaf that is
        // not a TextView, or a frame with no children, gives null.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void partnerPackageTurnsOffAdsConsentAndTheAdSettingsEntry() {
        // For a partner caller the channel list gets no ad fragment and starts no consent form.
        ChannelsActivity activity = channels("com.example.partnertv");
        assertNull(adFragment(activity));
        assertNull(started(activity, ConsentFormActivity.class));

        // openChannel records a schedule start; building the schedule from that intent checks that
        // it also leaves out the ad fragment, as settings leaves out the ad entry.
        activity.openChannel(1, 1, "News One");
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class,
                started(activity, ScheduleActivity.class)).setup().get();
        assertNull(adFragment(schedule));
        assertNull(settings(activity).findPreference("ad_preferences"));
    }

    @Test
    public void channelListScheduleAndSettingsShowTheAds() {
        ChannelsActivity activity = channels(null);
        assertTrue(adFragment(activity) instanceof AdsFragment);
        assertEquals("Ad", adText(activity));

        // Without a partner package the schedule gets an AdsFragment, and settings keeps its ad
        // preferences entry.
        activity.openChannel(1, 1, "News One");
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class,
                started(activity, ScheduleActivity.class)).setup().get();
        assertTrue(adFragment(schedule) instanceof AdsFragment);
        // While the consent status is unknown in the EEA, no ad is requested.
        assertNull(adText(schedule));
        assertTrue(settings(activity).findPreference("ad_preferences") != null);
    }

    @Test
    public void consentIsAskedWhileUnknownAndItsChoiceRulesLaterAds() {
        ChannelsActivity first = channels(null);
        // The first list, with consent still unknown, starts the consent form, which shows its
        // choices as an AlertDialog list.
        Intent form = started(first, ConsentFormActivity.class);
        ConsentFormActivity consent = Robolectric.buildActivity(ConsentFormActivity.class, form).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the choice that the second list below reads as non-personalized ads;
        // picking it closes the form.
        Shadows.shadowOf(dialog.getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertTrue(consent.isFinishing());

        // A new list with the choice now stored asks no more and requests non-personalized ads.
        ChannelsActivity second = channels(null);
        assertNull(started(second, ConsentFormActivity.class));
        assertEquals("Ad (non-personalized)", adText(second));
    }

    @Test
    public void rotationMovesOnWhenABannerFailsKeepingItsHeightUntilTheNextLoads() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        // Rotates between two banner controllers; while offline the first fails and the rotation
        // moves to the second.
        RotatingAdController ads = new RotatingAdController(Arrays.asList(
                new BannerController(), new MobfoxBannerController()));
        // Goes offline before createView, so the first banner's load fails.
        setOnline(false);
        ViewGroup container = (ViewGroup) ads.createView(LayoutInflater.from(host), frame, false);
        frame.addView(container);
        // Lays the container out at 320 px wide with free height, so the first banner gets a real
        // height to keep.
        container.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        container.layout(0, 0, 320, container.getMeasuredHeight());
        int bannerHeight = container.getChildAt(0).getHeight();
        assertTrue(container.getChildAt(0) instanceof AdView && bannerHeight > 0);

        // Runs one main looper task at a time, up to 100, and stops as soon as the second banner
        // is in place, so no later task runs before the checks.
        for (int i = 0; i < 100 && !(container.getChildAt(0) instanceof Banner); i++) {
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        assertTrue(container.getChildAt(0) instanceof Banner);
        // The container's minimum height keeps the failed banner's height, so the layout does not
        // collapse while the next banner loads.
        assertEquals(bannerHeight, container.getMinimumHeight());

        setOnline(true);
        // Back online, the pending load succeeds, leaving one child that shows Ad and a minimum
        // height reset to 0.
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", adText(container));
        assertEquals(0, container.getMinimumHeight());
    }

    /** The player as a channel list starts it. */
    private static AdsVideoActivity player() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // With no preferred player package set, play records an AdsVideoActivity start, which
        // started() looks up.
        PlayerLauncher.INSTANCE.setPreferredPlayerPackage(null);
        PlayerLauncher.INSTANCE.play(list, Uri.parse("http://127.0.0.1:9/1.ts"), new ChannelExtras(7, null,
                false, "News One", 1, 0, null, null, false,
                new VideoOptions(VideoCodec.AUTO, AspectRatio.BEST_FIT, -1, -1)));
        return Robolectric.buildActivity(AdsVideoActivity.class,
                started(list, AdsVideoActivity.class)).setup().get();
    }

    @Test
    public void channelPanelShowsNoNativeAdWhileConsentIsUnknownInTheEea() throws Exception {
        // Unknown consent with the second argument true, the EEA case the test name refers to;
        // startApp had set PERSONALIZED and false.
        AdRequestFactory.updateConsent(ConsentStatus.UNKNOWN, true);
        final AdsVideoActivity player = player();
        // Clicking the focus view opens the channel panel, whose ad slot the wait below checks.
        player.findViewById(R.id.focus).performClick();
        assertTrue("channel panel", TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return player.findViewById(R.id.channel_list_ads).isShown();
            }
        }, 30000));
        // Runs one more second of looper time, so a delayed native ad load would have run before
        // the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(player.findViewById(R.id.fullscreen_ad_layout).isShown());
    }

    @Test
    public void pauseBannerShowsWhilePausedAndNotOverTheChannelPanel() throws Exception {
        final AdsVideoActivity player = player();
        final ImageButton playPause = (ImageButton) player.findViewById(R.id.playPause);
        TestSupport.Condition playing = new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The button shows the pause icon while the stream plays.
                return Shadows.shadowOf(playPause.getDrawable()).getCreatedFromResId()
                        == android.R.drawable.ic_media_pause;
            }
        };
        TestSupport.Condition banner = new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return adFragment(player) instanceof PauseBannerFragment && "Ad".equals(adText(player));
            }
        };
        TestSupport.Condition noBanner = new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Neither an ad fragment nor any text in the ad frame.
                return adFragment(player) == null && adText(player) == null;
            }
        };
        // No pause banner while the stream plays.
        assertTrue(TestSupport.waitFor(playing, 30000));
        assertTrue(noBanner.holds());

        // Pausing shows a PauseBannerFragment whose text is Ad.
        playPause.performClick();
        assertTrue("paused", TestSupport.waitFor(banner, 30000));
        // Opening the channel panel removes the pause banner and shows the native ad with headline
        // Ad instead.
        player.findViewById(R.id.focus).performClick();
        assertTrue("channel panel", TestSupport.waitFor(noBanner, 30000));
        View nativeAd = player.findViewById(R.id.fullscreen_ad_layout);
        assertTrue(nativeAd.isShown());
        assertEquals("Ad", ((TextView) nativeAd.findViewById(R.id.fullscreen_ad_headline)).getText().toString());
        // Back closes the panel and, with playback still paused, the banner returns; pressing play
        // again removes it.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("panel closed", TestSupport.waitFor(banner, 30000));
        playPause.performClick();
        assertTrue("playing", TestSupport.waitFor(noBanner, 30000));
    }
}
