package ru.bellevio.android.tvg.provider;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Contract of the guide programmes provider. Columns: _id, channel_id (guide channel, see
 * TvgChannels), start_time and end_time (epoch ms), title, description, category (categories
 * separated by new lines), icon.
 */
public final class ProgramsContract
{
    public static Uri getProgramsUri()
    {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                TvgProvider.getAuthority())
                .buildUpon()
                .appendPath("programs")
                .build();
    }
}
