/*
 * Drives the in-app player with the intent PlayerLauncher builds. setUp stores three channels
 * under playlist 7 in the channels provider and starts the player on channel 1. Each test then
 * acts through clicks, keys, menu items or touches, and polls the MediaPlayer, the title view or
 * the channels adapter until the expected state shows. The wait helpers wrap TestSupport.waitFor
 * with a 30 second limit and fail their assertion on timeout. start can run again after the
 * controller is destroyed, to reopen the player on another number, including one with no stored
 * row.
 */
package ru.bellevio.android.player.libvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ru.bellevio.android.R;
import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.player.PlayerLauncher;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.iptv.common.util.VideoOptions;
import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;
import ru.bellevio.android.iptv.core.AdsVideoActivity;

/** The in-app player on the libVLC stand-in, started with the intent a tap in the channel list sends. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Names by list position: number n maps to NAMES[n - 1] in name(), and any number above three
     * maps to "Other".
     */
    private static final String[] NAMES = {"News One", "Sport One", "Music One"};

    /**
     * Both fields are replaced by every start call, and activity also after recreation, so the
     * helpers read whichever player is current.
     */
    private ActivityController<AdsVideoActivity> controller;
    private VlcVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        // Row i gets number i + 1, the matching name and url(i + 1), no tvg shift, and playlist 7,
        // the same playlist id the ChannelExtras in start carries.
        ContentValues[] rows = new ContentValues[NAMES.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put("number", i + 1);
            rows[i].put("name", NAMES[i]);
            rows[i].put("url", url(i + 1));
            rows[i].put("tvg_shift", 0);
            rows[i].put("playlist_id", 7L);
        }
        RuntimeEnvironment.getApplication().getContentResolver()
                .bulkInsert(ChannelsContract.getChannelsUri(), rows);

        start(1);
    }

    /** Starts the player with the intent PlayerLauncher sends for channel number; waits for the list. */
    private void start(int number) throws InterruptedException {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The preferred player package is reset to null before play, so the started intent does
        // not depend on a value left from an earlier launch.
        PlayerLauncher.INSTANCE.setPreferredPlayerPackage(null);
        // For a number with no stored row, such as 9, the extras still carry a name, here "Other",
        // and the same automatic codec and best fit options.
        PlayerLauncher.INSTANCE.play(list, Uri.parse(url(number)), new ChannelExtras(7, null, false, name(number),
                number, number - 1, null, null, false,
                new VideoOptions(VideoCodec.AUTO, AspectRatio.BEST_FIT, -1, -1)));
        // Robolectric records the start instead of performing it, so the intent is taken from the
        // list activity's shadow.
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(AdsVideoActivity.class, intent).setup();
        activity = controller.get();
        // The player is awaited first; the list must then reach all three rows, even when the
        // playing channel is not one of them.
        waitPlaying(number);
        assertTrue("list loaded", TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return adapter().getItemCount() == NAMES.length;
            }
        }, 30000));
    }

    private static String name(int number) {
        // For example name(2) gives "Sport One" and name(9) gives "Other"; numbers below 1 are not
        // expected here.
        return number <= NAMES.length ? NAMES[number - 1] : "Other";
    }

    private TrackAdapter adapter() {
        // The adapter's items are cursors over the provider's channel rows, and the aspect and
        // codec checks read their columns.
        return activity.controllerFragment.getChannelsListFragment().getAdapter();
    }

    private static String url(int number) {
        return "http://127.0.0.1:9/" + number + ".ts";
    }

    private MediaPlayer player() {
        // player() can return null, so the wait conditions test for null before they call into it.
        return activity.playerRef.get();
    }

    private void waitPlaying(final int number) throws InterruptedException {
        assertTrue("plays channel " + number, TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                MediaPlayer player = player();
                // A channel counts as playing only if the media URI also equals its url, so a
                // previous channel that is still playing does not satisfy the wait.
                return player != null && player.isPlaying() && player.getMedia() != null
                        && url(number).equals(player.getMedia().getUri().toString());
            }
        }, 30000));
        // The title joins number and name, for example "2. Sport One" for channel 2, and is
        // checked only once playback matches.
        assertEquals(number + ". " + name(number), title());
    }

    private void waitPaused() throws InterruptedException {
        assertTrue("paused", TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Paused means media is loaded but not playing; a null player or null media keeps
                // the wait going.
                return player() != null && player().getMedia() != null && !player().isPlaying();
            }
        }, 30000));
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private void key(int keyCode) {
        // Both the down and the up event are dispatched, so handlers that act on either one see a
        // complete press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void channelFromTheListPlaysWithTheChannelShown() {
        assertEquals(url(1), activity.getIntent().getDataString());

        // Leaving the player gives up the audio focus it took.
        controller.pause().stop().destroy();
        // The activity is itself the audio-focus listener, so after destroy the shadow's last
        // abandoned listener is that same object.
        assertSame(activity, Shadows.shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getLastAbandonedAudioFocusListener());
    }

    private void waitButtonShows(final int icon) throws InterruptedException {
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Compares the resource id the button's drawable was created from, as recorded by
                // Robolectric's drawable shadow.
                return Shadows.shadowOf(((ImageButton) activity.findViewById(R.id.playPause)).getDrawable())
                        .getCreatedFromResId() == icon;
            }
        }, 30000));
    }

    @Test
    public void playPauseButtonTogglesPlayback() throws Exception {
        click(R.id.playPause);
        waitPaused();
        waitButtonShows(android.R.drawable.ic_media_play);
        click(R.id.playPause);
        waitPlaying(1);
        waitButtonShows(android.R.drawable.ic_media_pause);
    }

    @Test
    public void nextAndPreviousButtonsPlayTheNeighbouringRows() throws Exception {
        // leftButton moves on to number 2 and rightButton goes back to 1, as the waits that follow
        // show.
        click(R.id.leftButton);
        waitPlaying(2);
        click(R.id.rightButton);
        waitPlaying(1);
    }

    @Test
    public void digitKeyPicksThatChannelAndAnUnknownNumberChangesNothing() throws Exception {
        // Key 3 picks channel 3. Key 8 names no stored channel, so channel 3 must still be playing
        // afterwards.
        key(KeyEvent.KEYCODE_3);
        waitPlaying(3);
        key(KeyEvent.KEYCODE_8);
        // Runs three seconds of main-looper time, so any work the key posted with a delay up to
        // that long runs before the check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitPlaying(3);
    }

    private void waitAspect16to9() throws InterruptedException {
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.options.getVideoOptions().getAspectRatio() == AspectRatio.SURFACE_16_9;
            }
        }, 30000));
    }

    /** The aspect-ratio button (R.id.favorite) steps BEST_FIT to 16:9. */
    @Test
    public void aspectRatioIsSavedForTheStreamAndComesBackWithIt() throws Exception {
        click(R.id.favorite);
        waitAspect16to9();
        // stored for the stream: the list's row reads it back from the provider
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Item 0 is channel 1's row, and its aspect_ratio column must come to hold the
                // 16:9 value.
                Cursor row = adapter().getItem(0);
                return row.getInt(row.getColumnIndexOrThrow("aspect_ratio")) == AspectRatio.SURFACE_16_9.getValue();
            }
        }, 30000));

        // Channel 2 has no stored ratio and opens at BEST_FIT; going back to channel 1 brings 16:9
        // back from its row.
        click(R.id.leftButton);
        waitPlaying(2);
        assertEquals(AspectRatio.BEST_FIT, activity.options.getVideoOptions().getAspectRatio());
        click(R.id.rightButton);
        waitPlaying(1);
        waitAspect16to9();
    }

    /** A phone held upright: the button row is wider than the screen and scrolls. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void everyButtonOfTheRowKeepsItsWidthAndScrollsOnScreenInPortrait() throws Exception {
        // For each button, its laid-out width must equal the width it measures with no limit, so
        // it was not squeezed. After it asks to be scrolled into view, it must lie inside the
        // screen width.
        int screen = activity.getWindow().getDecorView().getWidth();
        for (int id : new int[]{R.id.rightButton, R.id.rewind, R.id.playPause, R.id.forward,
                R.id.leftButton, R.id.focus, R.id.favorite}) {
            View button = activity.findViewById(id);
            int width = button.getWidth();
            button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(button.getMeasuredWidth(), width);
            // Passing true asks for an immediate scroll, so the position can be read right after.
            button.requestRectangleOnScreen(new Rect(0, 0, width, button.getHeight()), true);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            assertTrue(at[0] >= 0 && at[0] + width <= screen);
        }
        // The aspect button still steps the ratio in this portrait layout.
        click(R.id.favorite);
        waitAspect16to9();
    }

    @Test
    public void aspectRatioOfAChannelOutsideTheListIsAppliedButNotStored() throws Exception {
        controller.pause().stop().destroy();
        // Number 9 has no provider row, so the list still shows the three stored channels.
        start(9);
        click(R.id.favorite);
        waitAspect16to9();
        // The looper is drained first, so any write the click posted has run before row 0's
        // aspect_ratio is checked to be null.
        ShadowLooper.idleMainLooper();
        Cursor row = adapter().getItem(0);
        assertTrue(row.isNull(row.getColumnIndexOrThrow("aspect_ratio")));
    }

    @Test
    public void liveStreamShowsTheTimeSinceItStarted() throws Exception {
        // the clock the view reads is the real one; the next progress tick is a second away
        Thread.sleep(2100);
        // Two seconds of real time pass first, then one second of looper time lets the next tick
        // run, so the position must read from 00:02 to 00:09.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) activity.findViewById(R.id.position)).getText().toString().matches("00:0[2-9]");
            }
        }, 30000));
    }

    @Test
    public void pausedChannelSurvivesRecreation() throws Exception {
        click(R.id.leftButton);
        waitPlaying(2);
        click(R.id.playPause);
        waitPaused();
        // recreate destroys and rebuilds the activity; the field is set again because every helper
        // reads it.
        controller.recreate();
        activity = controller.get();
        waitPaused();
        assertEquals(url(2), player().getMedia().getUri().toString());
        assertEquals("2. Sport One", title());
    }

    @Test
    public void lastChannelKeyReturnsToThePreviousChannel() throws Exception {
        click(R.id.leftButton);
        waitPlaying(2);
        // LAST_CHANNEL goes back to channel 1, the one played before the left button.
        key(KeyEvent.KEYCODE_LAST_CHANNEL);
        waitPlaying(1);
    }

    private void waitTime(final long time) throws InterruptedException {
        assertTrue("time " + time, TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Uses exact equality, so each step must move the time by exactly the expected
                // amount.
                return player().getTime() == time;
            }
        }, 30000));
    }

    @Test
    public void rewindAndForwardKeysAndButtonsStepTheSameWay() throws Exception {
        // Playback is paused first so the time stays fixed between steps. Each forward or rewind,
        // by button or by key, moves 10 seconds: t, t+10000, t+20000, t+10000, t.
        click(R.id.playPause);
        waitPaused();
        long time = player().getTime();
        click(R.id.forward);
        waitTime(time + 10000);
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        waitTime(time + 20000);
        click(R.id.rewind);
        waitTime(time + 10000);
        key(KeyEvent.KEYCODE_MEDIA_REWIND);
        waitTime(time);
    }

    @Test
    public void endedLiveStreamReopensOnlyWithRestoreConnectionOn() throws Exception {
        // With restore off, an EndReached event followed by 11 seconds of looper time, a short
        // real sleep and another idle leaves the same Media object in the player.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("restore_connection_on_errors_internal_player", false).commit();
        final Media media = player().getMedia();
        // the stand-in decodes nothing, so no stream ends by itself: the player hears the end as from libVLC
        new PlayerEventListener(activity).onEvent(new MediaPlayer.Event(MediaPlayer.Event.EndReached, 0));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertSame(media, player().getMedia());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("restore_connection_on_errors_internal_player", true).commit();
        // With restore on, the end shows the no_stream text at once; after 11 seconds of looper
        // time a new Media replaces the old one and channel 1 plays again.
        new PlayerEventListener(activity).onEvent(new MediaPlayer.Event(MediaPlayer.Event.EndReached, 0));
        assertEquals(activity.getString(R.string.no_stream),
                ((TextView) activity.findViewById(R.id.init_text)).getText().toString());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return player().getMedia() != media;
            }
        }, 30000));
        waitPlaying(1);
    }

    @Test
    public void favouriteMenuItemMarksThePlayingChannel() throws Exception {
        // Exactly one row may have favorite=1, and it must be the playing channel, News One.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menuFavorite);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ChannelsContract.getChannelsUri(), new String[]{"name"}, "favorite=?", new String[]{"1"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("News One", cursor.getString(0));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }

    private void waitCodec(final VideoCodec codec) throws InterruptedException {
        assertTrue(codec.name(), TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                Cursor row = adapter().getItem(0);
                // Waits until both the live options and provider row 0 hold the codec; a null
                // codec column keeps the wait going.
                return activity.options.getVideoOptions().getCodec() == codec
                        && !row.isNull(row.getColumnIndexOrThrow("codec"))
                        && row.getInt(row.getColumnIndexOrThrow("codec")) == codec.getValue();
            }
        }, 30000));
    }

    private void hardwareAcceleration(String setting) {
        // The stored value is the prefix plus the given setting, for example
        // "hardware_acceleration_software".
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("hardware_acceleration", "hardware_acceleration_" + setting).commit();
    }

    /** Waits for channel number and checks that its media has the hardware decoder off, on or forced. */
    private void assertDecoder(int number, String expected) throws InterruptedException {
        waitPlaying(number);
        Media media = player().getMedia();
        // Disabled gives "off", enabled and forced gives "forced", and enabled alone gives "on".
        assertEquals(expected, media.hwDecoderEnabled ? (media.hwDecoderForced ? "forced" : "on") : "off");
    }

    @Test
    public void decoderMenuSwitchesSoftwareAndHardwareAndKeepsItForTheStream() throws Exception {
        // The setting is software, yet the first menu click stores SOFTWARE for the stream and the
        // second stores HARDWARE, which forces the decoder whatever the setting says.
        hardwareAcceleration("software");
        Shadows.shadowOf(activity).clickMenuItem(R.id.menuSecondary);
        waitCodec(VideoCodec.SOFTWARE);
        waitPlaying(1);
        Shadows.shadowOf(activity).clickMenuItem(R.id.menuSecondary);
        waitCodec(VideoCodec.HARDWARE);
        assertDecoder(1, "forced"); // the stream's own choice, not the setting
    }

    @Test
    public void hardwareAccelerationSettingDecidesForChannelsWithoutAChoiceOfTheirOwn() throws Exception {
        // Channels 1 to 3 store no codec, so each setting change applies to the next channel that
        // leftButton opens.
        assertDecoder(1, "on"); // auto, the default
        hardwareAcceleration("hardware");
        click(R.id.leftButton);
        assertDecoder(2, "forced");
        hardwareAcceleration("software");
        click(R.id.leftButton);
        assertDecoder(3, "off");
    }

    private void swipeUp(float x) {
        long now = SystemClock.uptimeMillis();
        // Down at y 400, moves every 60 px from 340 to 100, and up at 100; every event shares one
        // timestamp.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 400, 0));
        for (int y = 340; y >= 100; y -= 60) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void upwardSwipeOnTheRightRaisesTheVolumeAndTheMiddleBandDoesNothing() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A swipe at x 160 must leave the music volume unchanged, while one at x 300 must raise
        // it.
        swipeUp(160);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipeUp(300);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    }
}
