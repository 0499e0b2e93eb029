/*
 * Binds rows of the channels content provider to RecyclerView items and builds the queries that
 * load them. loadChannels turns a playlist, a favorites or category choice, the parental
 * preference and a text filter into a selection, then hands it to createLoader, which subclasses
 * override to return their own loader type. When a cursor arrives, swapCursor caches its column
 * indexes, and every getter taking a Cursor reads the row it currently points at through those
 * indexes. Between attach and detach the adapter also listens to default shared preferences and
 * rebinds itself when the TV mode key changes.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import ru.bellevio.android.iptv.common.logo.LogoLoader;
import ru.bellevio.android.iptv.common.logo.Placeholder;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.CustomIconsStore;
import ru.bellevio.android.iptv.common.parent.ParentControlSettings;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.util.ChannelTitles;
import ru.bellevio.android.iptv.common.util.NameNormalizer;
import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.iptv.common.util.VideoOptions;
import ru.bellevio.android.tvg.db.SelectionBuilder;

/**
 * Cursor-backed adapter for channel lists.
 */
public abstract class BaseChannelAdapter<VH extends RecyclerView.ViewHolder> extends CursorRecyclerAdapter<VH>
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Projection of the default loader; swapCursor resolves these names and throws for any missing
     * one except favorite and parental_control.
     */
    private static String[] COLUMNS = { "_id",
            "playlist_id", "url",
            "number", "name",
            "http_user_agent", "logo",
            "favorite",
            "parental_control",
            "codec",
            "aspect_ratio",
            "audio_track",
            "subtitles_track" };

    protected final Context context;
    private final LayoutInflater inflater;
    private final LogoLoader logoLoader;
    private final Placeholder placeholder;

    /**
     * Indexes cached by swapCursor for the current cursor; they stay 0 until the first non-null
     * cursor is swapped in.
     */
    private int playlistIdColumn;
    private int urlColumn;
    private int numberColumn;
    private int nameColumn;
    private int logoColumn;
    private int favoriteColumn;
    private int parentalColumn;
    private int userAgentColumn;
    private int codecColumn;
    private int aspectRatioColumn;
    private int audioTrackColumn;
    private int subtitlesColumn;
    private OnItemActionListener itemListener;
    private LogoListener logoListener;
    private boolean showNumbers;
    /**
     * Set in onAttachedToRecyclerView and read by onSharedPreferenceChanged and subclasses, so it
     * is null until the adapter is attached.
     */
    protected RecyclerView recyclerView;

    /**
     * The logo loader is the LogoLoader.getInstance singleton, and one placeholder drawable is
     * created here and handed to every view holder via getPlaceholder.
     */
    public BaseChannelAdapter(Context context, boolean showNumbers)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        logoLoader = LogoLoader.getInstance(context);
        placeholder = new Placeholder(context);

        this.showNumbers = showNumbers;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Only a new non-null cursor is looked up, so swapping in null or the same cursor keeps
        // the old indexes; they are set before the parent swap so they already describe the cursor
        // it takes over.
        if (newCursor != null && newCursor != getCursor())
        {
            playlistIdColumn = newCursor.getColumnIndexOrThrow("playlist_id");
            urlColumn = newCursor.getColumnIndexOrThrow("url");

            numberColumn = newCursor.getColumnIndexOrThrow("number");
            nameColumn = newCursor.getColumnIndexOrThrow("name");
            logoColumn = newCursor.getColumnIndexOrThrow("logo");

            // getColumnIndex yields -1 for a missing column instead of throwing.
            favoriteColumn = newCursor.getColumnIndex("favorite");
            parentalColumn = newCursor.getColumnIndex("parental_control");
            userAgentColumn = newCursor.getColumnIndexOrThrow("http_user_agent");

            codecColumn = newCursor.getColumnIndexOrThrow("codec");
            aspectRatioColumn = newCursor.getColumnIndexOrThrow("aspect_ratio");
            audioTrackColumn = newCursor.getColumnIndexOrThrow("audio_track");
            subtitlesColumn = newCursor.getColumnIndexOrThrow("subtitles_track");
        }

        return super.swapCursor(newCursor);
    }

    /**
     * Favorites take priority over category, so a category is ignored when favorites is true, and
     * with favorites false and a null category the whole playlist is listed.
     */
    public final CursorLoader loadChannels(long playlistId, boolean favorites,
            String category, String filter)
    {
        final SelectionBuilder builder = ChannelsContract.filterByPlaylist(new SelectionBuilder(), playlistId);

        if (favorites)
        {
            builder.where("favorite=?", "1");
        }
        else if (category != null)
        {
            builder.where("category=?", category);
        }

        final AppPreferences preferences = AppPreferences.getInstance(context);
        // Locked channels are left out only when the user chose to hide them and parental control
        // is active; SQL IS NOT also keeps rows whose parental_control is NULL, which != would
        // drop.
        if (preferences.isHideParentalLockChannels() && ParentControlSettings.getInstance(context).isActive())
            builder.where("parental_control is not ?", "1");

        // The filter goes through NameNormalizer before matching channels.normalized_name; if that
        // leaves nothing, no text condition is added. A normalized value abc becomes the GLOB
        // pattern *abc*, a substring match.
        if (!TextUtils.isEmpty(filter))
        {
            final String normalized = NameNormalizer.normalize(filter);
            if (!TextUtils.isEmpty(normalized))
                builder.where("channels.normalized_name GLOB ?", "*" + normalized + "*");
        }

        // The selection is finished here and only the loader type is left to createLoader.
        return createLoader(builder);
    }

    /**
     * Default loader: channels URI, COLUMNS, and the sort order of the user's channel sort mode.
     */
    protected CursorLoader createLoader(SelectionBuilder builder)
    {
        AppPreferences preferences = AppPreferences.getInstance(context);
        return new CursorLoader(context, ChannelsContract.getChannelsUri(),
                COLUMNS, builder.getSelection(), builder.getSelectionArgs(),
                preferences.getChannelsSortMode().getSortOrder());
    }

    /**
     * With numbers on, the number from the same row is combined with the name by
     * ChannelTitles.format.
     */
    final String formatTitle(String channelName, Cursor cursor)
    {
        return !showNumbers ? channelName
                : ChannelTitles.format(getNumber(cursor), channelName);
    }

    /**
     * Packs the row under the cursor's current position, including that position, into a
     * ChannelExtras. NULL playback columns fall back: codec to VideoCodec.getDefault, aspect ratio
     * to AspectRatio.current for this context, audio and subtitle tracks to -1. Reading the logo
     * here also fires the logo listener.
     */
    public final ChannelExtras buildItem(long playlistId, String category,
            boolean favorites, Cursor cursor)
    {
        return new ChannelExtras(playlistId, category, favorites,
                                 getName(cursor), getNumber(cursor), cursor.getPosition(),
                                 getLogo(cursor), cursor.getString(userAgentColumn), isParentalLocked(cursor),
                                 new VideoOptions(!cursor.isNull(codecColumn)
                                         ? VideoCodec.fromValue(cursor.getInt(codecColumn))
                                         : VideoCodec.getDefault(),
                                         !cursor.isNull(aspectRatioColumn)
                                         ? AspectRatio.fromValue(cursor.getInt(aspectRatioColumn))
                                         : AspectRatio.current(context),
                                         !cursor.isNull(audioTrackColumn) ? cursor.getInt(audioTrackColumn) : -1,
                                         !cursor.isNull(subtitlesColumn) ? cursor.getInt(subtitlesColumn) : -1)
        );
    }

    public final void setLogoListener(LogoListener logoListener)
    {
        this.logoListener = logoListener;
    }

    public final String getUrl(Cursor cursor)
    {
        return cursor.getString(urlColumn);
    }

    public final void setItemListener(OnItemActionListener onItemActionListener)
    {
        this.itemListener = onItemActionListener;
    }

    /**
     * Sets whether to show channel numbers before their name.
     * @param showNumbers should we show numbers.
     */
    public final void setShowNumbers(boolean showNumbers)
    {
        // Only a real change rebinds, since notifyDataSetChanged redraws every row.
        if (showNumbers != this.showNumbers)
        {
            this.showNumbers = showNumbers;
            notifyDataSetChanged();
        }
    }

    public final int getNumber(Cursor cursor)
    {
        return cursor.getInt(numberColumn);
    }

    protected final LogoLoader getLogoLoader()
    {
        return logoLoader;
    }

    protected final Drawable getPlaceholder()
    {
        return placeholder;
    }

    public final String getName(Cursor cursor)
    {
        return cursor.getString(nameColumn);
    }

    protected final LayoutInflater getInflater()
    {
        return inflater;
    }

    /**
     * Every read, from each bind and each buildItem, reports the row's logo value, possibly null,
     * to the listener when one is set.
     */
    public final String getLogo(Cursor cursor)
    {
        String logo = cursor.getString(logoColumn);
        if (logoListener != null)
            logoListener.onLogoLoaded(logo);

        return logo;
    }

    public final OnItemActionListener getItemListener()
    {
        return itemListener;
    }

    /**
     * Moves the adapter's own cursor to position and stores the inverted favorite flag in
     * CustomIconsStore by channel name; an unreachable position does nothing, and the list is not
     * refreshed here. toggleParentalControl follows the same steps.
     */
    public final void toggleFavorite(int position)
    {
        Cursor cursor = getCursor();
        if (cursor.moveToPosition(position))
        {
            String channelName = getName(cursor);
            boolean isFavorite = isFavorite(cursor);
            CustomIconsStore dao = new CustomIconsStore(context);
            dao.setFavorite(channelName, !isFavorite);
        }
    }

    /**
     * False for a null cursor or a NULL value; any non-zero value counts as favorite.
     */
    public final boolean isFavorite(Cursor cursor)
    {
        return cursor != null && !cursor.isNull(favoriteColumn) && cursor.getInt(favoriteColumn) != 0;
    }

    public final void toggleParentalControl(int position)
    {
        Cursor cursor = getCursor();
        if (cursor.moveToPosition(position))
        {
            String channelName = getName(cursor);
            boolean isParentalLock = isParentalControl(cursor);
            CustomIconsStore dao = new CustomIconsStore(context);
            dao.setParentalControl(channelName, !isParentalLock);
        }
    }

    public final boolean isParentalControl(Cursor cursor)
    {
        return cursor != null && !cursor.isNull(parentalColumn) && cursor.getInt(parentalColumn) != 0;
    }

    /**
     * Turning parental control off unlocks every flagged channel without touching the stored
     * flags.
     */
    public final boolean isParentalLocked(Cursor cursor)
    {
        return isParentalControl(cursor) && ParentControlSettings.getInstance(context).isActive();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        // onDetachedFromRecyclerView unregisters this same listener, so attach and detach must
        // stay paired.
        this.recyclerView = recyclerView;

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        PreferenceManager
            .getDefaultSharedPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Setting the same adapter again makes the RecyclerView discard its item views and build
        // them anew, so a TV mode change reaches visible rows.
        if ("tv_mode".equals(key))
            recyclerView.setAdapter(this);
    }
}
