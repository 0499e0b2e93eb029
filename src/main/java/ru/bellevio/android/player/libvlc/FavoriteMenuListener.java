package ru.bellevio.android.player.libvlc;

import android.database.Cursor;
import android.view.MenuItem;

import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;

/**
 * Adds the playing channel to the favourites or removes it, and updates the item's title. The
 * click is always consumed.
 */
final class FavoriteMenuListener implements MenuItem.OnMenuItemClickListener {
    final VlcVideoActivity activity;

    FavoriteMenuListener(VlcVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        TrackAdapter adapter = activity.controllerFragment.getChannelsListFragment().getAdapter();
        int position = adapter.getSelectedPosition();
        Cursor cursor = adapter.getItem(position);
        if (cursor != null) {
            boolean favorite = !adapter.isFavorite(cursor);
            adapter.toggleFavorite(position);
            activity.controllerFragment.getControllerView().setFavoriteState(favorite);
        }
        return true;
    }
}
