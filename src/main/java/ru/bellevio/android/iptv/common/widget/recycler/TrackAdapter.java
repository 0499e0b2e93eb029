/*
 * Channel list with one selected row, EPG data and per-channel playback settings. A selection
 * request uses a numbering that the position map from swapCursor translates into a cursor row;
 * without a non-empty cursor it waits in pendingPosition, and each cursor swap applies the last
 * request again. The selected row is highlighted in bindViewHolder and scrolled to the list's
 * vertical center, and playback setters save values for the selected channel under its URL.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.bellevio.android.iptv.common.Layouts;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.CustomIconsStore;
import ru.bellevio.android.iptv.common.tvg.EpgEntry;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.AspectRatio;
import ru.bellevio.android.iptv.common.util.VideoCodec;
import ru.bellevio.android.tvg.db.SelectionBuilder;

/**
 * Channel adapter with a selected position and per-channel playback settings.
 */
public final class TrackAdapter extends TvgAdapter
{
    /**
     * Used when the cursor brings no map; mapPosition then returns -1 for every position, so no
     * selection can be applied.
     */
    private static final SparseIntArray EMPTY_SPARSE = new SparseIntArray(0);
    /**
     * Saved at attach and put back by scrollToSelected after it disables animations for focus
     * scrolls.
     */
    private RecyclerView.ItemAnimator itemAnimator;
    OnItemActionListener itemActionListener;
    View.OnFocusChangeListener focusListener;
    private int selectedPosition = -1;
    /**
     * A request waiting for a non-empty cursor; null when none waits.
     */
    private Integer pendingPosition;

    // Position as requested, before it is mapped through the cursor's position map
    private int requestedPosition = -1;
    private boolean autoScroll = true;
    private SparseIntArray positionMap = EMPTY_SPARSE;

    public TrackAdapter(Context context, boolean showNumbers)
    {
        super(context, showNumbers);
    }

    /**
     * Resolves the theme's preferred list item height and converts it to pixels with the default
     * display's metrics; scrollToSelected treats it as the row height.
     */
    private static float getItemHeight(Context context)
    {
        TypedValue tv = new TypedValue();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);

        return TypedValue.complexToDimension(tv.data, displayMetrics);
    }

    /**
     * Saves under the selected row's URL; nothing is written if getItem gives no row.
     */
    private void persistSetting(String settingName, int value)
    {
        Cursor cursor = getItem(selectedPosition);
        if (cursor != null)
        {
            String url = getUrl(cursor);
            new CustomIconsStore(context).setSetting(url, settingName, value);
        }
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    @Override
    public Cursor swapCursor(Cursor cursor)
    {
        // The parent swap runs first, so column indexes and the EPG source match the new cursor
        // before the map and selection change.
        Cursor old = super.swapCursor(cursor);
        if (cursor != old)
            positionMap = cursor instanceof ChannelListResult
                    ? ((ChannelListResult) cursor).positionMap : EMPTY_SPARSE;

        // A new row set may hold the requested channel at another row, so it is selected again.
        if (cursor != null && pendingPosition == null && requestedPosition != -1)
        {
            // The channel may sit at another row in the new cursor, and the reset keeps
            // setSelectedPosition's equality check from skipping it.
            selectedPosition = -1;
            pendingPosition = requestedPosition;
        }

        if (cursor != null && pendingPosition != null)
        {
            int position = pendingPosition;
            // Cleared before the call because setSelectedPosition stores the position again when
            // the cursor is empty.
            pendingPosition = null;
            setSelectedPosition(position);
        }

        return old;
    }

    /**
     * Returns a PositionMapLoader instead of TvgAdapter's loader; swapCursor takes a position map
     * only from a ChannelListResult cursor.
     */
    @Override
    protected CursorLoader createLoader(SelectionBuilder builder)
    {
        AppPreferences preferences = AppPreferences.getInstance(context);
        return new PositionMapLoader(context, ChannelsContract.getChannelsUri(),
                builder.getSelection(), builder.getSelectionArgs(), preferences.getChannelsSortMode().getSortOrder());
    }

    /**
     * Takes an unmapped position; one that maps to -1 or to the already selected row changes
     * nothing, but the request is still remembered for the next swap. Example: 3 maps to row 7
     * while row 2 is selected, so rows 2 and 7 rebind and the list scrolls to 7.
     */
    public void setSelectedPosition(int position)
    {
        Cursor cursor = getCursor();
        if (cursor == null || cursor.getCount() <= 0)
        {
            // Remember last position to set it when the cursor is swapped
            pendingPosition = position;
            return;
        }

        requestedPosition = position;
        int oldPosition = selectedPosition;

        int mappedSelectedPosition = mapPosition(position);

        if (mappedSelectedPosition == -1
                || selectedPosition == mappedSelectedPosition)
        {
            return;
        }

        if (selectedPosition >= 0 && selectedPosition < getItemCount())
            notifyItemChanged(selectedPosition);

        selectedPosition = mappedSelectedPosition;

        // True only for a first selection or the one after a cursor swap; only then can autoScroll
        // turn scrolling off.
        boolean backToUnbindedPosition = oldPosition == -1;

        if (mappedSelectedPosition >= 0 && mappedSelectedPosition < getItemCount())
        {
            notifyItemChanged(selectedPosition);
            if (autoScroll || !backToUnbindedPosition)
                scrollToSelected(true, false);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor)
    {
        final FocusableViewHolder viewHolder = (FocusableViewHolder) holder;

        final String channelName = getName(cursor);

        EpgEntry epg = getProgram(cursor.getPosition());

        viewHolder.bindEpg(channelName, formatTitle(channelName, cursor),
            getLogo(cursor), getLogoLoader(), epg, isParentalLocked(cursor));

        final boolean selected = selectedPosition == cursor.getPosition();
        viewHolder.itemView.setSelected(selected);
        // The listener decides the button's selected state per row; without one it stays
        // unselected.
        viewHolder.actionButton.setSelected(itemActionListener != null && itemActionListener.onItemAction(cursor, viewHolder.actionButton));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = getInflater().inflate(Layouts.channel_epg_item, parent, false);

        return new FocusableViewHolder(this, view, getPlaceholder(), getItemListener());
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener)
    {
        focusListener = listener;
    }

    public void setAspectRatio(AspectRatio aspectRatio)
    {
        persistSetting("aspect_ratio",
                aspectRatio.getValue());
    }

    public void setCodec(VideoCodec codec)
    {
        persistSetting("codec", codec.getValue());
    }

    public void setItemActionListener(OnItemActionListener itemListener)
    {
        this.itemActionListener = itemListener;
    }

    public void setAutoScroll(boolean autoScroll)
    {
        this.autoScroll = autoScroll;
    }

    /**
     * Centers the selected row: a 1000 px list with 96 px rows gives offset (1000 - 96) / 2 = 452.
     * Before the first layout the height is 0, and the scroll is retried by a layout change
     * listener only when waitForLayout is true.
     */
    public void scrollToSelected(boolean waitForLayout, boolean tryFocus)
    {
        if (recyclerView.getHeight() > 0)
        {
            float iconSize = getItemHeight(recyclerView.getContext());
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int offset = (int) (recyclerView.getHeight() - iconSize) / 2;

            // Animations are off while focusing; otherwise the saved animator is restored.
            recyclerView.setItemAnimator(tryFocus ? null : itemAnimator);
            layoutManager.scrollToPositionWithOffset(selectedPosition, offset);

            if (tryFocus)
            {
                requestFocusAt(selectedPosition);
            }
        }
        else if (waitForLayout)
        {
            recyclerView.addOnLayoutChangeListener(new ScrollOnLayoutListener(this, tryFocus));
        }
    }

    public int mapPosition(int position)
    {
        return positionMap.get(position, -1);
    }

    /**
     * Returns false when no row has focus, the button is hidden, or performClick reports no
     * handler.
     */
    public boolean clickFocusedChild()
    {
        View focusedChild = recyclerView.getFocusedChild();
        if (focusedChild == null)
            return false;

        FocusableViewHolder viewHolder = (FocusableViewHolder) focusedChild.getTag();
        return viewHolder != null && viewHolder.actionButton.isShown() && viewHolder.actionButton.performClick();
    }

    public void requestFocusAt(int position)
    {
        // Finds only rows currently laid out; otherwise nothing gets focus.
        View child = ((LinearLayoutManager)recyclerView.getLayoutManager()).findViewByPosition(position);
        if (child != null)
            child.requestFocus();
    }

    public void setAudioTrack(int audioTrack)
    {
        persistSetting("audio_track", audioTrack);
    }

    public void setSubtitleTrack(int subtitleTrack)
    {
        persistSetting("subtitles_track", subtitleTrack);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);

        // Reads the field the super call sets, so the order matters.
        itemAnimator = this.recyclerView.getItemAnimator();
    }
}
