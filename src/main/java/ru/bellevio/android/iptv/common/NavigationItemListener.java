package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

/**
 * Drawer items: a recent playlist opens it, the last item of the group opens all playlists.
 */
final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    private final NavigationChannelsActivity activity;

    NavigationItemListener(NavigationChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getGroupId() == ViewIds.playlists_group) {
            // Matches the item ids given in updateNavigationHeader.
            if (item.getItemId() == Math.min(activity.adapter.getCount(), 5)) {
                activity.startActivity(new Intent(activity,
                        ((IptvApplication) activity.getApplication()).getPlaylistActivityClass()));
            } else {
                activity.openPlaylist(activity.adapter.getUrl(item.getItemId()));
            }
        }
        activity.closeDrawer();
        return true;
    }
}
