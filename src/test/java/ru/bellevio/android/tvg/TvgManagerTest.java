/*
 * Loads XMLTV guides through a playlist's url-tvg and through stored sources, then checks what the
 * programs provider holds, how it is matched to playlist channels, and how it is shown. Guides are
 * built as strings whose programme times are relative to the current clock, and are served from
 * TestSupport.Server, one plain and one gzip-compressed. startChannels opens ChannelsActivity on
 * the served playlist and blocks until a change to the programs URI is observed. titles reads a
 * channel's stored row, resolves its guide channel through TvgChannels and lists that channel's
 * programme titles in start order.
 */
package ru.bellevio.android.tvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.TvgSourcesContract;
import ru.bellevio.android.iptv.common.tvg.EpgManager;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ViewMode;
import ru.bellevio.android.iptv.core.ChannelsActivity;
import ru.bellevio.android.tvg.provider.ProgramsContract;
import ru.bellevio.epg.source.EpgSource;
import ru.bellevio.lib.playlist.Channel;
import ru.bellevio.lib.playlist.parser.ParsedChannel;

/**
 * The guide as a playlist with url-tvg brings it: XMLTV served on 127.0.0.1, stored and matched to
 * the playlist's channels. The fixture is shared with ScheduleActivityTest and EpgFragmentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TvgManagerTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 60 * 60 * 1000;
    /**
     * One carries tvg-id one.tv, Second Channel has none and must match its guide by name, and
     * Absent matches no guide.
     */
    private static final String PLAYLIST = "#EXTM3U\n#EXTINF:-1 tvg-id=\"one.tv\",One\nhttp://127.0.0.1/1\n"
            + "#EXTINF:-1,Second Channel\nhttp://127.0.0.1/2\n#EXTINF:-1,Absent\nhttp://127.0.0.1/3\n";

    private TestSupport.Server server;
    private ContentResolver resolver;

    @Before
    public void setUp() throws IOException {
        TestSupport.startApp();
        server = new TestSupport.Server();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** XMLTV time of t at the zone offset, e.g. "+0300". */
    private static String time(long t, String zone) {
        // Pattern letter Z writes the offset as +hhmm. The zone is GMT plus the given offset, so
        // time(t, "+0300") prints wall time three hours ahead of UTC followed by "+0300".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + zone));
        return format.format(new Date(t));
    }

    private static String programme(String channel, long start, long stop, String title, String more) {
        // Both times are written at +0000, and more is raw XML placed after the title.
        return "<programme start=\"" + time(start, "+0000") + "\" stop=\"" + time(stop, "+0000")
                + "\" channel=\"" + channel + "\"><title lang=\"en\">" + title + "</title>" + more + "</programme>\n";
    }

    private static String guide(String id, String name, String programmes) {
        // Builds a one-channel tv document; programmes must already be XML text.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE tv SYSTEM \"xmltv.dtd\">\n<tv><channel id=\"" + id
                + "\"><display-name>" + name + "</display-name></channel>\n" + programmes + "</tv>";
    }

    /**
     * Serves one.tv's guide (15 early programmes today, "Now On One" from the middle of today to
     * 1:00 tomorrow with details, "Tomorrow One") and, gzip, that of "SECOND channel"; returns
     * the url-tvg value.
     */
    public static String serveGuides(TestSupport.Server server) throws IOException {
        long now = System.currentTimeMillis();
        // Adding 36 hours to today's start lands inside the next day even when a day has 23 or 25
        // hours, so tomorrow is that day's start.
        long today = TvgSchedule.startOfDay(now);
        long tomorrow = TvgSchedule.startOfDay(today + 36 * HOUR);
        // middle lies halfway between today's start and now, so Now On One, from middle to an hour
        // past tomorrow's start, spans the current time.
        long middle = today + (now - today) / 2;
        StringBuilder one = new StringBuilder();
        // Fifteen equal slices from today to middle, each ending where the next starts; with
        // middle six hours after today, each lasts 24 minutes.
        for (int i = 0; i < 15; i++) {
            one.append(programme("one.tv", today + i * (middle - today) / 15,
                    today + (i + 1) * (middle - today) / 15, "Early " + i, ""));
        }
        one.append(programme("one.tv", middle, tomorrow + HOUR, "Now On One", "<desc>About now</desc>"
                + "<category>Movie</category><category>Drama</category><category>Family</category>"
                + "<icon src=\"http://127.0.0.1/none.png\"/>"));
        one.append(programme("one.tv", tomorrow + HOUR, tomorrow + 2 * HOUR, "Tomorrow One", ""));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The second guide is compressed in memory and served as bytes at a .gz path.
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(guide("two.tv", "SECOND channel", programme("two.tv", middle, tomorrow + HOUR,
                "Now On Two", "")).getBytes(StandardCharsets.UTF_8));
        gzip.close();
        // server.put returns each served URL, and the two are joined with ", " as the url-tvg
        // value.
        return server.put("/one.xml", guide("one.tv", "Guide One", one.toString())) + ", "
                + server.put("/two.xml.gz", bytes.toByteArray());
    }

    /** Starts ChannelsActivity with the playlist and url-tvg; waits until the guide stage ends. */
    public static ChannelsActivity startChannels(TestSupport.Server server, String tvgUrls)
            throws InterruptedException {
        // A one-element array lets the anonymous observer set a flag the method can read. The
        // observer is registered before the activity starts, so the first change is caught.
        final boolean[] updated = new boolean[1];
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(
                ProgramsContract.getProgramsUri(), true, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        updated[0] = true;
                    }
                });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(server.put("/list.m3u", PLAYLIST)))
                .putExtra("url-tvg", tvgUrls);
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        // Waits up to 20 seconds; a failure here means no change to the programs URI was notified.
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return updated[0];
            }
        }, 20000));
        return activity;
    }

    /** The shown view with that id and text under root, or null. */
    public static View find(View root, int id, String text) {
        // A subtree whose root is not VISIBLE is skipped, so only views that are shown can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The cast requires any view with the given id to be a TextView.
        if (root.getId() == id && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Searches depth first, children in order, and returns the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a shown view with that id and text; returns the list row holding it, or null. */
    public static View row(final Activity activity, final int id, final String text) throws InterruptedException {
        // The wait's result is ignored: if nothing shows within 30 seconds, find returns null and
        // so does row.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return find(activity.getWindow().getDecorView(), id, text) != null;
            }
        }, 30000);
        View view = find(activity.getWindow().getDecorView(), id, text);
        // Climbs to the view whose parent is a RecyclerView, which is the list row holding the
        // match.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Titles of the programmes matched to the stored playlist channel; null if none matches. */
    private List<String> titles(String name) {
        // The stored number, tvg id, tvg name and shift go into a ParsedChannel, which TvgChannels
        // matches to a guide channel id.
        Cursor cursor = resolver.query(ChannelsContract.getChannelsUri(),
                new String[]{"number", "name", "tvg_id", "tvg_name", "tvg_shift"}, "name=?", new String[]{name}, null);
        assertTrue(cursor.moveToFirst());
        Long id = TvgChannels.getInstance(RuntimeEnvironment.getApplication()).findChannelId(new ParsedChannel(
                cursor.getInt(0), name, null, null, cursor.getString(2), cursor.getString(3), cursor.getInt(4), false));
        cursor.close();
        if (id == null) {
            return null;
        }
        // Reads the matched channel's programme titles in start_time order.
        cursor = resolver.query(ProgramsContract.getProgramsUri(), new String[]{"title"}, "channel_id=?",
                new String[]{String.valueOf(id)}, "start_time");
        List<String> titles = new ArrayList<>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }

    @Test
    public void playlistWithUrlTvgFillsTheGuideAndTheGridRowShowsTheCurrentProgramme() throws Exception {
        // Grid mode is set before the activity starts, so its rows use the grid layout.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setChannelsViewMode(ViewMode.Grid);
        Activity activity = startChannels(server, serveGuides(server));

        List<String> one = titles("One");
        // 15 early programmes, Now On One and Tomorrow One make 17.
        assertEquals(17, one.size());
        assertEquals(Arrays.asList("Early 14", "Now On One", "Tomorrow One"), one.subList(14, 17));
        // no tvg-id in the playlist: matched by the normalized name
        assertEquals(Arrays.asList("Now On Two"), titles("Second Channel"));
        assertNull(titles("Absent"));

        // The bar's progress must lie strictly between 0 and 1000 because now falls strictly
        // inside Now On One.
        ProgressBar progress = (ProgressBar) row(activity, ViewIds.program_title, "Now On One")
                .findViewById(ViewIds.program_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 1000);
    }

    @Test
    public void storedSourcesAddToUrlTvgAndFailingGuidesAreSkipped() throws Exception {
        long now = System.currentTimeMillis();
        // The stored source with enabled 1 adds Good; the one with enabled 0 must not add
        // Disabled.
        resolver.insert(TvgSourcesContract.getTvgSourcesUri(), source(server.put("/good.xml",
                guide("one.tv", "One", programme("one.tv", now - HOUR, now + HOUR, "Good", ""))), 1));
        resolver.insert(TvgSourcesContract.getTvgSourcesUri(), source(server.put("/off.xml",
                guide("one.tv", "One", programme("one.tv", now - HOUR, now + HOUR, "Disabled", ""))), 0));
        // The url-tvg list holds a refused address, a missing path and a broken document, split by
        // ", " and ",". None of them may add programmes, show a dialog or keep the list from
        // loading.
        Activity activity = startChannels(server, "http://127.0.0.1:1/refused.xml, "
                + server.put("/missing.xml", (byte[]) null) + "," + server.put("/broken.xml", "<tv><programme"));

        assertEquals(Arrays.asList("Good"), titles("One"));
        assertNotNull(row(activity, ViewIds.channel_name, "Absent"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static ContentValues source(String url, int enabled) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("type", 2);
        values.put("enabled", enabled);
        values.put("playlist_id", -1);
        return values;
    }

    @Test
    public void timesKeepTheirZoneAndTvgShiftMovesTheGuide() throws Exception {
        // Current time rounded down to a whole hour.
        long hour = (System.currentTimeMillis() / HOUR) * HOUR;
        // start and stop in other zones; no offset is UTC; no stop ends at the next start
        String programmes = "<programme start=\"" + time(hour - 3 * HOUR, "+0300") + "\" stop=\""
                + time(hour - 2 * HOUR, "-0130") + "\" channel=\"s\"><title>First</title></programme>"
                + "<programme start=\"" + time(hour - 2 * HOUR, "+0000").substring(0, 14)
                + "\" channel=\"s\"><title>Later</title></programme>"
                + "<programme start=\"" + time(hour, "+0530") + "\" channel=\"s\"><title>Last</title></programme>";
        // First is written in two zones, Later has no offset and no stop, and Last has no stop and
        // nothing after it.
        List<String> urls = Arrays.asList(server.put("/zones.xml", guide("s", "S", programmes)));
        TvgManager.getInstance(RuntimeEnvironment.getApplication()).update(-1, urls);
        // a second load replaces the channel's programmes
        TvgManager.getInstance(RuntimeEnvironment.getApplication()).update(-1, urls);

        Cursor cursor = resolver.query(ProgramsContract.getProgramsUri(),
                new String[]{"start_time", "end_time"}, null, null, "start_time");
        long[] times = new long[6];
        for (int i = 0; cursor.moveToNext(); i += 2) {
            times[i] = cursor.getLong(0);
            times[i + 1] = cursor.getLong(1);
        }
        cursor.close();
        // The stored pairs are First from hour-3h to hour-2h, Later from hour-2h to hour since it
        // ends where Last starts, and Last from hour to hour. A duplicate row from the second
        // update would overflow the six slots.
        assertEquals(Arrays.toString(new long[]{hour - 3 * HOUR, hour - 2 * HOUR, hour - 2 * HOUR, hour, hour, hour}),
                Arrays.toString(times));

        // tvg-shift 2: the guide's hour-2h..hour programme airs now, from hour
        final EpgManager manager = new EpgManager(RuntimeEnvironment.getApplication(), new EpgManager.Listener() {
            @Override
            public void onEpgUpdated() {
            }
        });
        // Both channels use tvg id s; entry 0 has shift 2 and entry 1 has shift 0. Shift 2 moves
        // Later from hour-2h to start at hour, so it is current. With no shift, no stored
        // programme spans now, so entry 1 stays null.
        manager.setSource(new EpgSource(new Channel[]{new ParsedChannel(1, "S", null, null, "s", null, 2, false),
                new ParsedChannel(2, "S", null, null, "s", null, 0, false)}));
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Entries are filled in asynchronously; only entry 0 is awaited before both are
                // read.
                return manager.getEntry(0) != null;
            }
        }, 30000));
        assertEquals("Later", manager.getEntry(0).getCurrentProgram().getTitle());
        assertEquals(hour, manager.getEntry(0).getCurrentProgram().getStartTime());
        assertNull(manager.getEntry(1));
    }
}
