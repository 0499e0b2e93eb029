package ru.bellevio.android.iptv.common.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

/**
 * RecyclerView with an empty view and context menus that carry the pressed row's position.
 */
public class ImprovedRecyclerView extends RecyclerView {

    private View emptyView;
    private ChannelContextMenuInfo contextMenuInfo;

    /**
     * Keeps the empty view in step with the adapter's item count.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public ImprovedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    /**
     * The empty view shows instead of the list while the adapter has no items.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            final boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    /**
     * Records the row of the pressed view, which may be a row or a view inside one.
     */
    private boolean setMenuInfo(View originalView) {
        final View row = findContainingItemView(originalView);
        final int position = row == null ? NO_POSITION : getChildAdapterPosition(row);
        contextMenuInfo = position == NO_POSITION ? null : new ChannelContextMenuInfo(position);
        return contextMenuInfo != null;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        return setMenuInfo(originalView) && super.showContextMenuForChild(originalView);
    }

    @Override
    public boolean showContextMenuForChild(View originalView, float x, float y) {
        return setMenuInfo(originalView) && super.showContextMenuForChild(originalView, x, y);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }
}
