package ru.bellevio.android.iptv.common.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Writes per-channel preferences (favourite, parental mark, custom icon), keyed by channel name,
 * and per-stream video settings, keyed by url. The provider cannot query these tables, so each
 * write updates the existing row and inserts one only when none was updated.
 */
public final class CustomIconsStore {

    private final ContentResolver resolver;

    public CustomIconsStore(final Context context) {
        this.resolver = context.getContentResolver();
    }

    private static Uri getUri(final String table) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + IptvProvider.getAuthority() + "/" + table);
    }

    private void put(final String table, final String keyColumn, final String key,
                     final ContentValues values) {
        final Uri uri = getUri(table);
        if (resolver.update(uri, values, keyColumn + "=?", new String[]{key}) == 0) {
            values.put(keyColumn, key);
            resolver.insert(uri, values);
        }
    }

    private void putChannelFlag(final String channelName, final String column, final boolean value) {
        final ContentValues values = new ContentValues();
        values.put(column, value ? 1 : 0);
        put("channel_preferences", "channel_name", channelName, values);
    }

    public void setFavorite(final String channelName, final boolean favorite) {
        putChannelFlag(channelName, "favorite", favorite);
    }

    public void setParentalControl(final String channelName, final boolean locked) {
        putChannelFlag(channelName, "parental_control", locked);
    }

    /**
     * @param column one of the video_preferences columns: codec, aspect_ratio, audio_track,
     *               subtitles_track
     */
    public void setSetting(final String url, final String column, final int value) {
        final ContentValues values = new ContentValues();
        values.put(column, value);
        put("video_preferences", "url", url, values);
    }

    /**
     * Removes every custom channel icon; favourites and parental marks stay.
     */
    public void clearAll() {
        final ContentValues values = new ContentValues();
        values.putNull("logo_uri");
        resolver.update(getUri("channel_preferences"), values, "logo_uri IS NOT NULL", null);
    }
}
