package ru.bellevio.android.iptv.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of SearchableChannelsActivity: all channels (unless hidden), one per group, then
 * favourites.
 */
final class ChannelsPagerAdapter extends FragmentStatePagerAdapter {

    private final SearchableChannelsActivity activity;

    /**
     * Null until the groups are loaded; no page shows before.
     */
    private List<String> categories;

    ChannelsPagerAdapter(SearchableChannelsActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    /**
     * Rebuilds the pages only when the groups changed.
     */
    void setCategories(List<String> categories) {
        if (!categories.equals(this.categories)) {
            this.categories = categories;
            notifyDataSetChanged();
        }
    }

    private int getFirstCategory() {
        return activity.showAllChannelsTab() ? 1 : 0;
    }

    int indexOf(String category) {
        final int index = categories == null ? -1 : categories.indexOf(category);
        return index < 0 ? -1 : index + getFirstCategory();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : getFirstCategory() + categories.size() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        final int index = position - getFirstCategory();
        final boolean favorites = index == categories.size();
        final ChannelsPageFragment page = new ChannelsPageFragment();
        page.setPlaylistArguments(activity.getPlaylistId(),
                index >= 0 && !favorites ? categories.get(index) : null, favorites);
        page.setSearchQuery(activity.searchQuery);
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final int index = position - getFirstCategory();
        if (index < 0) {
            return activity.getString(AppStrings.all_channels);
        }
        return index == categories.size() ? activity.getString(AppStrings.favorites) : categories.get(index);
    }

    /**
     * Pages are made anew after a change, since a position may now hold another group.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
