/*
 * A ContentProvider that exposes the iptv.db tables through content URIs under an authority
 * learned when the system attaches it. Each operation maps the URI to a table through the
 * UriMatcher, adds an _id condition for single-row URIs, and then runs on the database from
 * IptvDatabaseHelper. Channel queries join channels with both preference tables, so every write to
 * a preference table also notifies the channels URI, which lets open channel cursors refresh.
 * Which URIs each method accepts differs from method to method, and an unsupported URI throws.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class IptvProvider extends ContentProvider {

    private static final String TAG = "IptvProvider";

    /**
     * Static so that the contract classes can build URIs. It is set in attachInfo and stays null
     * until the system attaches the provider.
     */
    private static String authority;

    public static String getAuthority() {
        // Gets the authority from the provider after it has been loaded by the system
        return authority;
    }

    // Values for the UriMatcher
    private static final int PLAYLISTS = 100;
    /**
     * Matcher codes. Each *_ID code stands for its collection URI followed by a numeric id
     * segment, for example playlists/5.
     */
    private static final int PLAYLIST_ID = 101;
    private static final int TVG_URLS = 200;
    private static final int CHANNELS = 300;
    private static final int CHANNEL_ID = 301;
    private static final int CHANNELS_GROUP = 400;
    private static final int CHANNEL_PREFERENCES = 500;
    private static final int VIDEO_PREFERENCES = 600;

    private static final int TVG_SOURCES = 1000;
    private static final int TVG_SOURCE_ID = 1001;

    private static final int UDP_PROXIES = 1100;
    private static final int UDP_PROXY_ID = 1101;

    // Database helper
    private IptvDatabaseHelper databaseHelper;

    // Uri matcher
    private UriMatcher uriMatcher;

    // Projection map used to select columns from the database
    private Map<String, String> projectionMap;

    /**
     * Build uri matcher
     */
    private UriMatcher buildUriMatcher(final String authority) {
        // With NO_MATCH, match() returns -1 for unknown paths, and every switch sends that value
        // to its default branch. channels/groups does not collide with channels/#, because #
        // matches only digits.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(authority, "playlists", PLAYLISTS);
        matcher.addURI(authority, "playlists/#", PLAYLIST_ID);

        matcher.addURI(authority, "tvg_urls", TVG_URLS);

        matcher.addURI(authority, "channels", CHANNELS);
        matcher.addURI(authority, "channels/#", CHANNEL_ID);
        matcher.addURI(authority, "channels/groups", CHANNELS_GROUP);

        matcher.addURI(authority, "channel_preferences", CHANNEL_PREFERENCES);
        matcher.addURI(authority, "video_preferences", VIDEO_PREFERENCES);

        matcher.addURI(authority, "tvg_sources", TVG_SOURCES);
        matcher.addURI(authority, "tvg_sources/#", TVG_SOURCE_ID);

        matcher.addURI(authority, "udp_proxies", UDP_PROXIES);
        matcher.addURI(authority, "udp_proxies/#", UDP_PROXY_ID);
        return matcher;
    }

    /**
     * Maps the column names callers ask for to table-qualified expressions, because _id, url and
     * other names occur in more than one joined table. logo prefers a user-set logo_uri from
     * channel_preferences and falls back to channels.logo. With a null projection, the query
     * builder selects every mapped column, in this insertion order.
     */
    private Map<String, String> buildProjectionMap() {
        final Map<String, String> map = new LinkedHashMap<>();
        map.put("_id", "channels._id");
        map.put("playlist_id", "channels.playlist_id");
        map.put("url", "channels.url");
        map.put("number", "channels.number");
        map.put("name", "channels.name");
        map.put("category", "channels.category");

        map.put("logo", "IFNULL (channel_preferences.logo_uri,channels.logo) AS logo");

        map.put("tvg_id", "channels.tvg_id");
        map.put("tvg_name", "channels.tvg_name");
        map.put("tvg_shift", "channels.tvg_shift");
        map.put("http_user_agent", "channels.http_user_agent");

        map.put("favorite", "channel_preferences.favorite");
        map.put("parental_control", "channel_preferences.parental_control");

        map.put("codec", "video_preferences.codec");
        map.put("aspect_ratio", "video_preferences.aspect_ratio");
        map.put("audio_track", "video_preferences.audio_track");
        map.put("subtitles_track", "video_preferences.subtitles_track");
        return map;
    }

    /**
     * Builds an id condition from the second path segment, which the # pattern guarantees is
     * numeric. For playlists/5 with selection name=?, the result is _id = 5 AND name=?; with a
     * null selection, it is just _id = 5.
     */
    private static String buildSelection(String selection,
                                         Uri uri) {
        final String idSelection = "_id = " + uri.getPathSegments().get(1);
        return selection != null ?
                idSelection + " AND " + selection :
                idSelection;
    }

    @Override
    public void attachInfo(final Context context, final ProviderInfo info) {
        // The authority must be stored before super.attachInfo, because that call runs onCreate,
        // which builds the UriMatcher from getAuthority().
        authority = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    public int bulkInsert(final Uri uri,
                          final ContentValues[] values) {

        final String dbTable;

        // Only the channels collection takes bulk inserts here. Other URIs go to the base
        // ContentProvider implementation, which inserts the rows one at a time through insert().
        switch (uriMatcher.match(uri)) {
            case CHANNELS:
                dbTable = "channels";
                break;
            default:
                dbTable = null;
        }

        if (dbTable == null) {
            return super.bulkInsert(uri, values);
        }

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // All rows go in one transaction. If a row fails, insertOrThrow throws, the success flag
        // is never set, and endTransaction rolls back every row already inserted. Observers are
        // notified once, after the whole batch is marked successful. An empty array commits
        // nothing, still notifies, and returns 0.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                long id = db.insertOrThrow(dbTable, null, value);
                if (id <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
            db.setTransactionSuccessful();
            getContext().getContentResolver().notifyChange(uri, null);
        } finally {
            db.endTransaction();
        }
        return values.length;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final String dbTable;
        String dbSelection = selection;
        final int match = uriMatcher.match(uri);

        // Single-row codes add their id condition and then fall through to the collection case
        // that names the table. Channels can be deleted only as a collection by selection, so
        // channels/5 reaches default and throws. A null selection on a collection URI deletes
        // every row in the table.
        switch (match) {
            case PLAYLIST_ID:
                dbSelection = buildSelection(selection, uri);
            case PLAYLISTS:
                dbTable = "playlists";
                break;
            case TVG_SOURCE_ID:
                dbSelection = buildSelection(selection, uri);
            case TVG_SOURCES:
                dbTable = "tvg_sources";
                break;
            case CHANNELS:
                dbTable = "channels";
                break;
            case CHANNEL_PREFERENCES:
                dbTable = "channel_preferences";
                break;
            case VIDEO_PREFERENCES:
                dbTable = "video_preferences";
                break;
            case UDP_PROXY_ID:
                dbSelection = buildSelection(selection, uri);
            case UDP_PROXIES:
                dbTable = "udp_proxies";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }

        int deleted = db.delete(dbTable, dbSelection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        // The channels URI is notified only when preference rows were actually removed, because
        // channel cursors carry those columns through the join.
        if ((match == CHANNEL_PREFERENCES || match == VIDEO_PREFERENCES) && deleted > 0) {
            getContext().getContentResolver().notifyChange(ChannelsContract.getChannelsUri(), null);
        }

        return deleted;
    }

    @Override
    public String getType(final Uri uri) {
        // Only channel, group, playlist and tvg_urls URIs have MIME types. The other matched URIs,
        // such as tvg_sources or udp_proxies, throw here.
        switch (uriMatcher.match(uri)) {
            case CHANNELS_GROUP:
                return "vnd.android.cursor.dir/vnd.iptv.group";
            case CHANNELS:
                return "vnd.android.cursor.dir/vnd.iptv.channel";
            case CHANNEL_ID:
                return "vnd.android.cursor.item/vnd.iptv.channel";
            case PLAYLISTS:
                return "vnd.android.cursor.dir/vnd.iptv.playlist";
            case PLAYLIST_ID:
                return "vnd.android.cursor.item/vnd.iptv.playlist";
            case TVG_URLS:
                return "vnd.android.cursor.dir/vnd.iptv.tvg_url";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final String table;
        // Single inserts are accepted only on collection URIs. Channels are not listed, so they
        // can be added only through bulkInsert.
        switch(uriMatcher.match(uri)) {
            case PLAYLISTS:
                table = "playlists";
                break;
            case TVG_URLS:
                table = "tvg_urls";
                break;
            case TVG_SOURCES:
                table = "tvg_sources";
                break;
            case CHANNEL_PREFERENCES:
                table = "channel_preferences";
                break;
            case VIDEO_PREFERENCES:
                table = "video_preferences";
                break;
            case UDP_PROXIES:
                table = "udp_proxies";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // On playlists, tvg_urls, tvg_sources and udp_proxies, a unique conflict replaces the old
        // row instead of throwing, so storing a url that is already present can return a new id.
        long id = db.insertOrThrow(table, null, values);
        if (id <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The returned URI is the request URI with the new id appended; for example, playlists
        // with id 12 gives playlists/12. Observers are notified on the collection URI.
        final Uri insertedUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(uri, null);

        final int match = uriMatcher.match(uri);
        if (match == CHANNEL_PREFERENCES || match == VIDEO_PREFERENCES) {
            getContext().getContentResolver().notifyChange(ChannelsContract.getChannelsUri(), null);
        }

        return insertedUri;
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        databaseHelper = new IptvDatabaseHelper(context);
        final String authority = getAuthority();
        this.uriMatcher = buildUriMatcher(authority);
        this.projectionMap = buildProjectionMap();
        return true;
    }

    @Override
    public Cursor query(final Uri uri,
                        final String[] projection,
                        final String selection,
                        final String[] selectionArgs,
                        final String sortOrder) {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String groupBy = null;
        // The single-row cases (CHANNEL_ID, PLAYLIST_ID, TVG_SOURCE_ID, UDP_PROXY_ID) add an id
        // condition and then fall through to their collection case. The channel condition is
        // table-qualified because _id is ambiguous in the join.
        switch (uriMatcher.match(uri)) {
            // Groups channels by category with no join and no projection map. The caller's
            // projection columns are used as given, and one row comes back for each category.
            case CHANNELS_GROUP:
                builder.setTables("channels");
                groupBy = "category";
                break;
            case CHANNEL_ID:
                builder.appendWhere("channels._id=" + uri.getPathSegments().get(1));
            case CHANNELS:
                // Channel preferences are attached by channel name and video settings by stream
                // url, both compared without regard to case. LEFT OUTER JOIN keeps channels that
                // have no matching rows; their preference columns come back NULL.
                builder.setTables("channels " +
                        "LEFT OUTER JOIN " +
                        "channel_preferences ON " +
                        "(" +
                        "channels.name=" +
                        "channel_preferences.channel_name" +
                        " COLLATE NOCASE" +
                        ") " +
                        "LEFT OUTER JOIN " +
                        "video_preferences ON " +
                        "(" +
                        "channels.url=" +
                        "video_preferences.url" +
                        " COLLATE NOCASE" +
                        ")");
                builder.setProjectionMap(projectionMap);
                break;
            case PLAYLIST_ID:
                // The playlists table is not joined here, so an unqualified _id is unambiguous.
                builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            case PLAYLISTS:
                builder.setTables("playlists");
                break;
            case TVG_URLS:
                builder.setTables("tvg_urls");
                break;
            case TVG_SOURCE_ID:
                builder.appendWhere(buildSelection(null, uri));
            case TVG_SOURCES:
                builder.setTables("tvg_sources");
                break;
            case UDP_PROXY_ID:
                builder.appendWhere(buildSelection(null, uri));
            case UDP_PROXIES:
                builder.setTables("udp_proxies");
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The caller's selection is ANDed with any condition added by appendWhere; groupBy is
        // non-null only for channels/groups.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
        // The cursor watches the request URI, so notifyChange calls on that URI from insert,
        // update, delete and bulkInsert reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(final Uri uri,
                      final ContentValues values,
                      final String selection,
                      final String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        final String table;
        String dbSelection = selection;
        // Handles id URIs the same way delete does. Channels and tvg_urls cannot be updated here;
        // they fall to the default branch and throw.
        switch (match) {
            case PLAYLIST_ID:
                dbSelection = buildSelection(selection, uri);
            case PLAYLISTS:
                table = "playlists";
                break;
            case CHANNEL_PREFERENCES:
                table = "channel_preferences";
                break;
            case VIDEO_PREFERENCES:
                table = "video_preferences";
                break;
            case TVG_SOURCE_ID:
                dbSelection = buildSelection(selection, uri);
            case TVG_SOURCES:
                table = "tvg_sources";
                break;
            case UDP_PROXY_ID:
                dbSelection = buildSelection(selection, uri);
            case UDP_PROXIES:
                table = "udp_proxies";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int updated = db.update(table, values, dbSelection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        // As in delete, the extra channels notification is sent only when preference rows changed.
        if ((match == CHANNEL_PREFERENCES || match == VIDEO_PREFERENCES) && updated > 0) {
            getContext().getContentResolver().notifyChange(ChannelsContract.getChannelsUri(), null);
        }

        return updated;
    }
}
