package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import ru.bellevio.android.R;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ViewMode;
import ru.bellevio.android.iptv.common.widget.recycler.BaseChannelAdapter;
import ru.bellevio.android.iptv.common.widget.recycler.ChannelAdapter;
import ru.bellevio.android.iptv.common.widget.recycler.GridAdapter;
import ru.bellevio.android.iptv.common.widget.recycler.TvgAdapter;

/**
 * One page of the channels pager: a plain list in the List view mode, otherwise a grid with the
 * current programmes.
 */
public final class ChannelsPageFragment extends ChannelsRecyclerFragment {

    private BaseChannelAdapter<?> adapter;
    private boolean grid;

    @Override
    public BaseChannelAdapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The adapter exists before the base class starts anything that reads it.
        final AppPreferences preferences = AppPreferences.getInstance(getContext());
        final boolean showNumbers = preferences.isShowChannelNumbers();
        grid = preferences.getChannelsViewMode() != ViewMode.List;
        adapter = grid ? new GridAdapter(getContext(), showNumbers) : new ChannelAdapter(getContext(), showNumbers);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (!grid) {
            return super.createLayoutManager(context);
        }
        // As many columns as fit the screen width, at least one.
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int column = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_column_width);
        return new GridLayoutManager(context, Math.max(1, width / column));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter instanceof TvgAdapter) {
            ((TvgAdapter<?>) adapter).startEpg();
        }
    }

    @Override
    public void onStop() {
        if (adapter instanceof TvgAdapter) {
            ((TvgAdapter<?>) adapter).stopEpg();
        }
        super.onStop();
    }
}
