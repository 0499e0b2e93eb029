/*
 * Exposes the programmes table through a content provider whose authority is read from the
 * manifest when it is attached. Queries go straight to the shared database and register for change
 * notifications; every write call throws.
 */
package ru.bellevio.android.tvg.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import ru.bellevio.android.tvg.db.TvgDatabaseHelper;

/**
 * Read-only provider of the guide programmes (ProgramsContract.getProgramsUri()). TvgManager
 * writes the database and notifies that URI, so loaders reload.
 */
public final class TvgProvider extends ContentProvider
{
    /**
     * Set in attachInfo; getAuthority returns null until the provider is attached, and
     * ProgramsContract builds its URI from it.
     */
    private static String authority;

    public static String getAuthority()
    {
        return authority;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info)
    {
        // Stored before super.attachInfo, which then calls onCreate.
        authority = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        // The URI path is not examined; every query reads the programs table with the caller's
        // projection, selection and sort order.
        Cursor cursor = TvgDatabaseHelper.getInstance(getContext()).getReadableDatabase()
                .query("programs", projection, selection, selectionArgs, null, null, sortOrder);
        // Lets a notifyChange on this URI, as TvgManager sends after an update, reach observers of
        // the cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        return "vnd.android.cursor.dir/vnd.tvg.program";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Writes go through TvgManager and the database directly, not this provider.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }
}
