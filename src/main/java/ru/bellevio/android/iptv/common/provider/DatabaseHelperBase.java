package ru.bellevio.android.iptv.common.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Builds a new database by running every upgrade step from version 0, then lets the subclass
 * fill it. Foreign keys stay off: tvg_sources marks rows with no playlist as -1.
 */
public abstract class DatabaseHelperBase extends SQLiteOpenHelper {

    /**
     * One more than the last upgrade step of IptvDatabaseHelper.onUpgrade (case 15).
     */
    private static final int DATABASE_VERSION = 16;

    protected DatabaseHelperBase(final Context context, final String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        onUpgrade(db, 0, DATABASE_VERSION);
        onDatabaseCreated(db);
    }

    /**
     * Runs once, after the schema of a new database is built.
     */
    protected abstract void onDatabaseCreated(SQLiteDatabase db);
}
