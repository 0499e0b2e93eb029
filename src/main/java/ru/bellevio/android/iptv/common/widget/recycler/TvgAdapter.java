/*
 * Adds electronic program guide data to the channel adapter through a per-adapter EpgManager.
 * Loading switches to ChannelListLoader, every swapped cursor sets the guide source, and
 * getProgram looks entries up by row position; startEpg and stopEpg pass straight through to the
 * manager.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.tvg.EpgEntry;
import ru.bellevio.android.iptv.common.tvg.EpgManager;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.tvg.db.SelectionBuilder;
import ru.bellevio.epg.source.EpgSource;

/**
 * Adapter which has EPG capabilities.
 */
public abstract class TvgAdapter<VH extends RecyclerView.ViewHolder> extends BaseChannelAdapter<VH>
{
    private final EpgManager epgManager;
    List<Runnable> runnables = new ArrayList<>();

    TvgAdapter(Context context, boolean showNumbers)
    {
        super(context, showNumbers);
        // Every getLogo read now reaches an EpgLogoListener built on this adapter.
        setLogoListener(new EpgLogoListener(this));
        epgManager = new EpgManager(context, new EpgUpdateListener(this));
    }

    @Override
    public Cursor swapCursor(Cursor cursor)
    {
        Cursor oldCursor = super.swapCursor(cursor);

        // Any cursor that is not a ChannelListResult, null included, switches the guide to
        // EpgSource.DEFAULT.
        if (oldCursor != cursor)
            epgManager.setSource(cursor instanceof ChannelListResult ? ((ChannelListResult) cursor).source : EpgSource.DEFAULT);

        return oldCursor;
    }

    @Override
    protected CursorLoader createLoader(SelectionBuilder builder)
    {
        AppPreferences preferences = AppPreferences.getInstance(context);
        return new ChannelListLoader(context,
                ChannelsContract.getChannelsUri(),
                builder.getSelection(), builder.getSelectionArgs(),
                preferences.getChannelsSortMode().getSortOrder());
    }

    public final void postAction(Runnable runnable)
    {
        runnables.add(runnable);
    }

    public final void startEpg()
    {
        epgManager.start();
    }

    /**
     * Position is the cursor row index, as GridAdapter and TrackAdapter pass it.
     */
    public final EpgEntry getProgram(int position)
    {
        return epgManager.getEntry(position);
    }

    public final void stopEpg()
    {
        epgManager.stop();
    }
}
