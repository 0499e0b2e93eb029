package ru.bellevio.android.tvg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import ru.bellevio.android.iptv.common.util.NameNormalizer;
import ru.bellevio.android.tvg.db.TvgDatabaseHelper;
import ru.bellevio.lib.playlist.Channel;

/**
 * Matches playlist channels to guide channels. The guide's ids and names are read once and kept
 * until the guide changes (invalidate).
 */
public final class TvgChannels
{
    private static TvgChannels instance;

    private final Context context;
    private Map<String, Long> ids;
    private Map<String, Long> names;

    private TvgChannels(Context context)
    {
        this.context = context;
    }

    public static synchronized TvgChannels getInstance(Context context)
    {
        if (instance == null)
            instance = new TvgChannels(context.getApplicationContext());
        return instance;
    }

    /**
     * The guide channel id of a playlist channel: by tvg id, else by tvg name, else by name
     * (names compared through NameNormalizer). Null if none matches. Reads the database.
     */
    public synchronized Long findChannelId(Channel channel)
    {
        if (ids == null)
            load();
        Long id = channel.getTvgId() != null ? ids.get(channel.getTvgId()) : null;
        if (id == null && channel.getTvgName() != null)
            id = names.get(NameNormalizer.normalize(channel.getTvgName()));
        if (id == null && channel.getName() != null)
            id = names.get(NameNormalizer.normalize(channel.getName()));
        return id;
    }

    /**
     * Drops the cached ids and names; the next lookup reads them again.
     */
    synchronized void invalidate()
    {
        ids = null;
        names = null;
    }

    private void load()
    {
        ids = new HashMap<>();
        names = new HashMap<>();
        SQLiteDatabase db = TvgDatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("channels", new String[] {"tvg_id", "_id"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext())
                ids.put(cursor.getString(0), cursor.getLong(1));
        } finally {
            cursor.close();
        }
        cursor = db.query("channel_names", new String[] {"name", "channel_id"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext())
                names.put(cursor.getString(0), cursor.getLong(1));
        } finally {
            cursor.close();
        }
    }
}
