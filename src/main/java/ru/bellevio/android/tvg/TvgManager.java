/*
 * Downloads XMLTV guides and stores their channels, names and programmes in the guide database,
 * and turns a channel's tvg-shift into a time shift. update gathers urls from the caller and from
 * two content providers into one ordered set, then for each url load downloads to a cache file,
 * detects gzip and runs parse and an end-time fix in one transaction. After all urls, update
 * invalidates TvgChannels and notifies the programmes URI so readers reload. The class is a
 * process-wide singleton holding the application context, and update is synchronized, so updates
 * through it run one at a time and never share the cache file.
 */
package ru.bellevio.android.tvg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import ru.bellevio.android.iptv.common.provider.IptvProvider;
import ru.bellevio.android.iptv.common.provider.TvgSourcesContract;
import ru.bellevio.android.iptv.common.util.NameNormalizer;
import ru.bellevio.android.tvg.db.TvgDatabaseHelper;
import ru.bellevio.android.tvg.provider.ProgramsContract;
import ru.bellevio.lib.http.FileDownloader;
import ru.bellevio.lib.playlist.Channel;

/**
 * Loads XMLTV guides into the guide database and answers per-channel guide settings.
 */
public final class TvgManager
{
    private static final String TAG = "TvgManager";
    /**
     * One hour in ms, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static TvgManager instance;

    /**
     * The application context, so the singleton keeps no shorter-lived context alive.
     */
    private final Context context;

    private TvgManager(Context context)
    {
        this.context = context;
    }

    /**
     * Synchronized so two first calls cannot create two instances; later calls ignore their
     * context argument.
     */
    public static synchronized TvgManager getInstance(Context context)
    {
        if (instance == null)
            instance = new TvgManager(context.getApplicationContext());
        return instance;
    }

    /**
     * The time shift of a channel's guide in ms: its tvg-shift in hours. 0 for no channel.
     */
    public long getTimeShift(Channel channel)
    {
        // A tvg-shift of 3 yields 3 × 3,600,000 = 10,800,000 ms; a negative shift moves the guide
        // earlier.
        return channel != null ? channel.getTvgShift() * HOUR : 0;
    }

    /**
     * Downloads and stores the guides of the given urls and of the enabled tvg sources of the
     * playlist, the global ones and tvg_urls. Blocking; a failing url is logged and skipped.
     */
    public synchronized void update(long playlistId, List<String> urls)
    {
        // Insertion order puts the caller's urls first, and a url listed by several sources is
        // kept once, so it is downloaded and parsed only once.
        Set<String> all = new LinkedHashSet<>();
        if (urls != null)
            all.addAll(urls);
        // Rows with playlist_id -1 are the sources shared by every playlist; only enabled ones are
        // taken.
        addUrls(all, TvgSourcesContract.getTvgSourcesUri(), "url",
                "enabled=1 AND (playlist_id=? OR playlist_id=?)",
                new String[] {String.valueOf(playlistId), "-1"});
        // Every row of tvg_urls is taken, with no filter.
        addUrls(all, Uri.parse("content://" + IptvProvider.getAuthority() + "/tvg_urls"),
                "tvg_url", null, null);
        // Each url commits in its own transaction, so a failing url rolls back only its own
        // changes and the urls after it still load.
        for (String url : all) {
            try {
                load(url);
            } catch (Exception e) {
                Log.w(TAG, "Can't load guide " + url, e);
            }
        }
        // Runs even when every url failed, so readers always reload after an update.
        TvgChannels.getInstance(context).invalidate();
        context.getContentResolver().notifyChange(ProgramsContract.getProgramsUri(), null);
    }

    private void addUrls(Set<String> urls, Uri uri, String column, String selection,
            String[] args)
    {
        // Reads the single requested column; a null cursor adds no urls.
        Cursor cursor = context.getContentResolver().query(uri, new String[] {column},
                selection, args, null);
        if (cursor == null)
            return;
        try {
            while (cursor.moveToNext())
                urls.add(cursor.getString(0));
        } finally {
            // Closed in finally so an exception while reading does not leak the cursor.
            cursor.close();
        }
    }

    /**
     * Throws on download, parse or database failure; update catches that per url.
     */
    private void load(String url) throws IOException, XmlPullParserException
    {
        // The same cache file is reused for each url and deleted once the url is handled.
        File file = new File(context.getCacheDir(), "tvg.xml");
        FileDownloader.download(file, new URL(url));
        // BufferedInputStream supports mark and reset, which the gzip check needs.
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            // gzip starts with 1f 8b
            in.mark(2);
            // The second byte is read only if the first matched; an empty file reads -1 and counts
            // as plain XML.
            boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
            // Rewinds so the parser, or the gzip stream, sees the stream from its first byte.
            in.reset();
            if (gzip)
                in = new GZIPInputStream(in);
            SQLiteDatabase db = TvgDatabaseHelper.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {
                // Must run before the UPDATE below, which relies on parse storing end_time equal
                // to start_time for a programme without stop; a programme with nothing later on
                // its channel keeps that end through IFNULL.
                parse(in, db);
                // A programme without stop ends where the next one of its channel starts.
                db.execSQL("UPDATE programs SET end_time=IFNULL((SELECT MIN(p.start_time)" +
                        " FROM programs p WHERE p.channel_id=programs.channel_id" +
                        " AND p.start_time>programs.start_time),start_time)" +
                        " WHERE end_time=start_time");
                // Reached only when parse and the UPDATE both succeeded; otherwise endTransaction
                // rolls back, and the channel's earlier programmes deleted by parse come back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // Closing and deleting happen even when the download or parse threw.
            in.close();
            file.delete();
        }
    }

    /**
     * Stores the channels and programmes of one XMLTV document. The programmes of a channel
     * replace those stored for it before.
     */
    private void parse(InputStream in, SQLiteDatabase db) throws IOException, XmlPullParserException
    {
        // Z reads a numeric offset such as +0300 after the space; the second format reads bare
        // digits as UTC.
        SimpleDateFormat zoned = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // tvg id to channel row id for this document, so each id is looked up or inserted once.
        Map<String, Long> rows = new HashMap<>();
        // Channels whose old programmes this document has already deleted; because it is per call,
        // a second guide listing the same channel replaces the first guide's programmes.
        Set<Long> cleared = new HashSet<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        // Row of the channel element being read, or null outside one.
        Long channel = null;
        // Values of the open programme; stays null when its times fail to parse, so its children
        // are skipped and nothing is inserted.
        ContentValues program = null;
        // The programme's categories joined with new lines; emptied at each programme start.
        StringBuilder category = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                event = parser.next()) {
            // Null for text events, which the equals checks treat as no match.
            String tag = parser.getName();
            if (event == XmlPullParser.END_TAG) {
                if ("channel".equals(tag)) {
                    channel = null;
                } else if ("programme".equals(tag) && program != null) {
                    // With no category the column stays null rather than empty.
                    if (category.length() > 0)
                        program.put("category", category.toString());
                    db.insert("programs", null, program);
                    program = null;
                }
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if ("channel".equals(tag)) {
                channel = getRow(db, rows, parser.getAttributeValue(null, "id"));
            } else if ("programme".equals(tag)) {
                category.setLength(0);
                try {
                    long start = parseTime(zoned, utc, parser.getAttributeValue(null, "start"));
                    String stop = parser.getAttributeValue(null, "stop");
                    // A programme whose channel had no channel element still gets a channel row
                    // here.
                    long row = getRow(db, rows, parser.getAttributeValue(null, "channel"));
                    // add is true only the first time a row is seen, so the delete runs once per
                    // channel and later programmes append.
                    if (cleared.add(row))
                        db.delete("programs", "channel_id=?", new String[] {String.valueOf(row)});
                    program = new ContentValues();
                    program.put("channel_id", row);
                    program.put("start_time", start);
                    // end equal to start marks a missing stop for the fix-up in load.
                    program.put("end_time", stop != null ? parseTime(zoned, utc, stop) : start);
                } catch (ParseException e) {
                    Log.w(TAG, "Bad programme time", e);
                }
            } else if (program != null) {
                if ("icon".equals(tag)) {
                    program.put("icon", parser.getAttributeValue(null, "src"));
                } else if ("category".equals(tag)) {
                    // Categories Movie then Drama are stored as Movie, a new line, Drama; nextText
                    // reads up to the element's end tag.
                    category.append(category.length() > 0 ? "\n" : "").append(parser.nextText());
                } else if ("title".equals(tag) || "desc".equals(tag)) {
                    // The first title and description count, e.g. of several languages.
                    String key = "title".equals(tag) ? "title" : "description";
                    if (!program.containsKey(key))
                        program.put(key, parser.nextText());
                }
            } else if (channel != null) {
                if ("display-name".equals(tag)) {
                    ContentValues values = new ContentValues();
                    values.put("channel_id", channel);
                    // Names are normalized before storing; a repeated name for the channel is
                    // ignored by the table's unique constraint.
                    values.put("name", NameNormalizer.normalize(parser.nextText()));
                    db.insert("channel_names", null, values);
                } else if ("icon".equals(tag)) {
                    ContentValues values = new ContentValues();
                    values.put("icon", parser.getAttributeValue(null, "src"));
                    // A later icon of the same channel overwrites an earlier one.
                    db.update("channels", values, "_id=?", new String[] {String.valueOf(channel)});
                }
            }
        }
    }

    /**
     * The row id of a guide channel, inserted if new.
     */
    private static long getRow(SQLiteDatabase db, Map<String, Long> rows, String tvgId)
    {
        // The map is checked first, then the table by tvg_id, and a new row is inserted only when
        // both miss.
        Long row = rows.get(tvgId);
        if (row == null) {
            Cursor cursor = db.query("channels", new String[] {"_id"}, "tvg_id=?",
                    new String[] {tvgId}, null, null, null);
            try {
                row = cursor.moveToFirst() ? cursor.getLong(0) : null;
            } finally {
                cursor.close();
            }
            if (row == null) {
                ContentValues values = new ContentValues();
                values.put("tvg_id", tvgId);
                row = db.insert("channels", null, values);
            }
            // Cached whether found or inserted, so the next programme of this channel needs no
            // query.
            rows.put(tvgId, row);
        }
        return row;
    }

    /**
     * XMLTV time "yyyyMMddHHmmss +ZZZZ"; without the offset it is UTC.
     */
    private static long parseTime(SimpleDateFormat zoned, SimpleDateFormat utc, String time)
            throws ParseException
    {
        time = time.trim();
        // Exactly 14 digits use the UTC format; anything longer, such as digits followed by a
        // space and an offset, uses the zoned format.
        return (time.length() > 14 ? zoned : utc).parse(time).getTime();
    }
}
