/*
 * Creates and migrates the SQLite schema in iptv.db that IptvProvider reads and writes. onUpgrade
 * is a fall-through switch: it starts at the old version's case and runs every later patch in
 * order up to the break after case 15, so each case may assume the tables built by the earlier
 * ones. onDatabaseCreated seeds the playlists table from the channels_url preference. The case
 * 10/11 patch moves a proxy out of app preferences into the udp_proxies table.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ru.bellevio.android.iptv.common.proxy.ProxyPrefs;
import ru.bellevio.android.iptv.common.util.AppPreferences;

/**
 * Database helper.
 */
public final class IptvDatabaseHelper extends DatabaseHelperBase {

    /**
     * Used to read preferences during creation and migration.
     */
    private final Context context;

    public IptvDatabaseHelper(final Context context) {
        super(context, "iptv.db");
        this.context = context;
    }

    @Override
    protected final void onDatabaseCreated(final SQLiteDatabase db) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String lastUrl = prefs.getString("channels_url", null);

        if (lastUrl != null) {
            final ContentValues values = new ContentValues();
            values.put("playlist_url", lastUrl);
            values.put("playlist_access_time", System.currentTimeMillis());
            db.insert("playlists", null, values);
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db,
                                final int oldVersion,
                                final int newVersion) {


        /*
         * Fall through the switch cases to apply all the patches
         */
        switch (oldVersion) {
            // Base schema. Because of ON CONFLICT REPLACE on playlist_url, inserting a url that
            // already exists deletes the old row and adds a new one with a new _id, instead of
            // failing.
            case 0:
                db.execSQL("CREATE TABLE playlists (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "playlist_url TEXT NOT NULL," +
                        "playlist_access_time INTEGER NOT NULL," +
                        "UNIQUE (playlist_url) ON CONFLICT REPLACE)");

                db.execSQL("CREATE TABLE tvg_sources (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "enabled INTEGER NOT NULL," +
                        "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE," +
                        "UNIQUE (url,type,playlist_id) ON CONFLICT REPLACE)");
            case 1:
                db.execSQL("CREATE TABLE tvg_urls (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "tvg_url TEXT NOT NULL," +
                        "UNIQUE (tvg_url) ON CONFLICT REPLACE)");
            case 2:
                db.execSQL("CREATE TABLE custom_logos (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT NOT NULL," +
                        "uri TEXT NOT NULL," +
                        "UNIQUE (name) ON CONFLICT REPLACE)");
            // Versions 3 to 6 share one patch. It drops the old channels table, so any channels
            // stored there are lost and must be loaded again. It creates tvg_sources only if an
            // earlier step has not made it already.
            case 3:
            case 4:
            case 5:
            case 6:
                //Remove channels table:
                db.execSQL("DROP TABLE IF EXISTS channels");

                //Create channel table that stores channels per url:
                db.execSQL("CREATE TABLE channels (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL," +
                        "number INTEGER NOT NULL," +
                        "name TEXT NOT NULL," +
                        "category TEXT," +
                        "logo TEXT," +
                        "tvg_id TEXT," +
                        "tvg_name TEXT," +
                        "tvg_shift INTEGER NOT NULL," +
                        "normalized_name TEXT)");

                db.execSQL("CREATE TABLE IF NOT EXISTS tvg_sources (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "enabled INTEGER NOT NULL," +
                        "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE," +
                        "UNIQUE (url,type,playlist_id) ON CONFLICT REPLACE)");

            case 7:
                db.execSQL("ALTER TABLE playlists ADD COLUMN name TEXT");

            case 8:
                db.execSQL("CREATE TABLE channel_preferences (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "channel_name TEXT NOT NULL COLLATE NOCASE," +
                        "logo_uri TEXT," +
                        "favorite INTEGER)");

                // The copy and the drop of custom_logos run in one transaction, so either every
                // logo moves into channel_preferences and the old table is gone, or neither
                // happens. The CREATE TABLE above runs outside this transaction.
                db.beginTransaction();
                try {
                    //add logo_uri to channel_preferences.logo_uri with channel name
                    db.execSQL("INSERT INTO channel_preferences (" +
                            "channel_name, logo_uri) " +
                            "SELECT name, uri FROM custom_logos");

                    //delete old table
                    db.execSQL("DROP TABLE custom_logos");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            // Channels stored before this version are given the playlist with the latest access
            // time. When playlists is empty, the subquery yields NULL and their playlist_id stays
            // NULL.
            case 9:
                //Add playlist_id to channels
                db.execSQL("ALTER TABLE channels ADD COLUMN " +
                        "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE");

                //Assign existing channels to the most recently accessed playlist
                db.execSQL("UPDATE channels" +
                        " SET playlist_id=" +
                        "(SELECT _id FROM playlists ORDER BY playlist_access_time DESC LIMIT 1)" +
                        " WHERE playlist_id IS NULL");

                //Recreate tvg_sources keeping url, type and enabled
                db.beginTransaction();
                try {
                    // tvg_sources is rebuilt by rename, create, copy and drop inside one
                    // transaction. Copied rows keep url, type and enabled, get their _id from the
                    // new table, and have a NULL playlist_id.
                    db.execSQL("ALTER TABLE tvg_sources RENAME TO tvg_sources_old");
                    db.execSQL("CREATE TABLE tvg_sources (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "url TEXT NOT NULL," +
                            "type INTEGER NOT NULL," +
                            "enabled INTEGER NOT NULL," +
                            "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE," +
                            "UNIQUE (url,type,playlist_id) ON CONFLICT REPLACE)");
                    db.execSQL("INSERT INTO tvg_sources(url,type,enabled) " +
                            "SELECT url,type,enabled FROM tvg_sources_old");
                    db.execSQL("DROP TABLE tvg_sources_old");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            case 10:
            case 11: {
                db.execSQL("CREATE TABLE IF NOT EXISTS udp_proxies (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT," +
                        "host TEXT NOT NULL," +
                        "port INTEGER NOT NULL," +
                        "type INTEGER NOT NULL, " +
                        "UNIQUE (host,port) ON CONFLICT REPLACE)");

                //Move the proxy stored in preferences to the udp_proxies table
                AppPreferences preferences = AppPreferences.getInstance(context);
                final String host = preferences.getProxyIpAddress();
                final int port = preferences.getProxyPort();
                final int type = preferences.getProxyType();

                // The proxy is moved only when a host is set and the port is not negative. The new
                // row id from insert, which SQLiteDatabase returns as -1 on failure, is handed to
                // ProxyPrefs.migrateUdpProxy.
                if (!TextUtils.isEmpty(host) && port >= 0) {
                    ContentValues values = new ContentValues();
                    values.put("host", host);
                    values.put("port", port);
                    values.put("type", type);
                    long id = db.insert("udp_proxies", null, values);

                    ProxyPrefs.migrateUdpProxy(context, id);
                }

                // The http_user_agent column is added whether or not a proxy was moved.
                db.execSQL("ALTER TABLE channels ADD COLUMN " +
                        "http_user_agent TEXT");
            }

            case 12: {
                //Mark tvg sources without a playlist with playlist_id -1
                ContentValues sourceValues = new ContentValues();
                // SQLite treats NULLs as distinct in a UNIQUE constraint, so rows with a NULL
                // playlist_id never trigger the REPLACE rule on (url,type,playlist_id). Storing -1
                // lets such sources collide as duplicates and gives them a concrete value to
                // filter on.
                sourceValues.put("playlist_id", -1);
                db.update("tvg_sources", sourceValues,
                        "playlist_id is NULL", null);
            }

            case 13:
                db.execSQL("ALTER TABLE channel_preferences ADD COLUMN " +
                        "parental_control INTEGER");

            case 14:
                db.execSQL("CREATE TABLE video_preferences (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL COLLATE NOCASE," +
                        "codec INTEGER," +
                        "aspect_ratio INTEGER," +

                        //track info
                        "audio_track INTEGER," +
                        "subtitles_track INTEGER)");

            case 15:
                // Existing playlists get update_time 0 from the column default; SQLite requires a
                // non-null default when a NOT NULL column is added to a table that may already
                // hold rows.
                db.execSQL("ALTER TABLE playlists ADD COLUMN " +
                        "update_time INTEGER NOT NULL DEFAULT 0");
                break;
            // An old version above 15 matches no patch, and the schema is left as it is.
            default:
                break;
        }
    }
}
