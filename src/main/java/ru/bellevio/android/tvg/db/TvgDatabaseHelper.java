/*
 * Creates the guide database schema and hands out one shared helper, so the provider's reads and
 * TvgManager's transactional writes go through the same database object. Schema version 1 defines
 * three tables and one index.
 */
package ru.bellevio.android.tvg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The guide database tvg.db: guide channels (by XMLTV id), their normalized display names, and
 * programmes with start and end in epoch ms. One instance serves the provider and the writers.
 */
public final class TvgDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Built by the first getInstance call from the application context.
     */
    private static TvgDatabaseHelper instance;

    private TvgDatabaseHelper(Context context)
    {
        super(context, "tvg.db", null, 1);
    }

    public static synchronized TvgDatabaseHelper getInstance(Context context)
    {
        if (instance == null)
            instance = new TvgDatabaseHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // tvg_id is unique, so getRow in TvgManager finds at most one row per XMLTV id.
        db.execSQL("CREATE TABLE channels (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "tvg_id TEXT NOT NULL UNIQUE," +
                "icon TEXT)");
        // A repeated name for the same channel is silently ignored instead of failing the insert.
        db.execSQL("CREATE TABLE channel_names (" +
                "channel_id INTEGER NOT NULL," +
                "name TEXT NOT NULL," +
                "UNIQUE (channel_id,name) ON CONFLICT IGNORE)");
        db.execSQL("CREATE TABLE programs (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "channel_id INTEGER NOT NULL," +
                "start_time INTEGER NOT NULL," +
                "end_time INTEGER NOT NULL," +
                "title TEXT," +
                "description TEXT," +
                "category TEXT," +
                "icon TEXT)");
        // Serves per-channel lookups ordered by start, such as the next-start subquery TvgManager
        // runs after each load.
        db.execSQL("CREATE INDEX programs_channel ON programs (channel_id,start_time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
