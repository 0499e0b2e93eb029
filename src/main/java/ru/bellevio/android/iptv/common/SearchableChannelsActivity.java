/*
 * Base screen for browsing the channels of one playlist: a view pager of channel pages whose tabs
 * follow a groups query, a collapsible search field and a data loader that fills the provider.
 * initViews creates the pager adapter that setCategories and showCategory use, so it has to run
 * before they are called. The search text is kept in searchQuery and passed to every
 * ChannelsRecyclerFragment the fragment manager holds. Parental-control changes go to every page
 * in the same way. Load events reach both this activity and its PagerListener, and the groups
 * query is restarted for each new playlist and after each stored stage.
 */
package ru.bellevio.android.iptv.common;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.dialog.DialogManager;
import ru.bellevio.android.iptv.common.loader.DataLoader;
import ru.bellevio.android.iptv.common.loader.LoadCompletedEvent;
import ru.bellevio.android.iptv.common.loader.LoadError;
import ru.bellevio.android.iptv.common.loader.LoadStageEvent;
import ru.bellevio.android.iptv.common.loader.PlaylistSource;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.bellevio.android.iptv.common.util.DialogHelper;

/**
 * Channel pages of one playlist, one tab each (all channels, each group, favourites), with a
 * search field in the toolbar that filters every page.
 */
public abstract class SearchableChannelsActivity extends PagerActivity
        implements ChannelsHost, SearchView.OnQueryTextListener {

    /**
     * Loader id of the groups query; NavigationChannelsActivity takes id 0.
     */
    private static final int GROUPS_LOADER = 1;

    private PlaylistSource source;
    private ChannelsPagerAdapter pagerAdapter;
    private DialogManager dialogManager;
    /**
     * One callbacks object serves initLoader and every restartLoader for the groups id.
     */
    private final GroupsLoaderCallbacks groupsCallbacks = new GroupsLoaderCallbacks(this);

    /**
     * The current search text, null for none; new pages start with it.
     */
    String searchQuery;

    public abstract void openPlaylist(String url);

    public abstract boolean isPlaylistEditable();

    public abstract ParentalControlGlobalToggleManager getParentalControlManager();

    /**
     * The text shown when a load fails.
     */
    protected abstract String getErrorMessage(LoadError e);

    protected boolean showAllChannelsTab() {
        return true;
    }

    protected final ActionBar getTitleController() {
        return getSupportActionBar();
    }

    /**
     * The tab layout takes its tabs from the pager's adapter, so the adapter has to be set before
     * setupWithViewPager.
     */
    protected final void initViews() {
        pagerAdapter = new ChannelsPagerAdapter(this);
        getViewPager().setAdapter(pagerAdapter);
        getTabLayout().setupWithViewPager(getViewPager());
    }

    /**
     * The tabs follow the groups of the playlist's channels.
     */
    protected final void initTabs() {
        // initLoader reuses a groups loader that already exists, for example after a rotation,
        // instead of querying again. loadPlaylist uses restartLoader to force a fresh query.
        getSupportLoaderManager().initLoader(GROUPS_LOADER, null, groupsCallbacks);
    }

    final void setCategories(List<String> categories) {
        pagerAdapter.setCategories(categories);
    }

    /**
     * Loads the playlist into the provider while the progress shows, then shows its channels.
     */
    protected final void loadPlaylist(PlaylistSource source) {
        // Stored first, so getPlaylistId answers for the new playlist from here on.
        this.source = source;
        // DataLoader keeps its source in a static field that start reads, so the source has to be
        // set before the loader is created and registered.
        DataLoader.setPlaylistSource(this, source);
        getSupportLoaderManager().restartLoader(GROUPS_LOADER, null, groupsCallbacks);
        // Marked as loading before the listeners are registered; the PagerListener sets it back to
        // false on the stage or completion event.
        getPagerListener().loading = true;
        createDataLoader();
        // Both this activity and the PagerListener are registered, so every load event reaches
        // both of them.
        registerDataListener(this);
        registerDataListener(getPagerListener());
    }

    /**
     * Loads the playlist again.
     */
    protected final void refresh() {
        // Set to true again because the PagerListener cleared it when the previous load ended.
        getPagerListener().loading = true;
        reloadData();
    }

    @Override
    protected void updateViews() {
        // The progress indicator follows isLoading each time the views are updated.
        setInProgress(isLoading());
    }

    @Override
    public void onStageLoaded(LoadStageEvent event) {
        super.onStageLoaded(event);
        // The stored channels may bring other groups.
        getSupportLoaderManager().restartLoader(GROUPS_LOADER, null, groupsCallbacks);
    }

    @Override
    public void onLoadCompleted(LoadCompletedEvent event) {
        super.onLoadCompleted(event);
        // A null error means the load succeeded. Only failures show a dialog, and the subclass
        // supplies its text.
        if (event.getError() != null) {
            DialogHelper.createMessageDialog(this, getErrorMessage(event.getError())).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the action bar's themed context so that the search view matches the toolbar theme.
        final SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(this);
        final MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, AppStrings.search);
        item.setActionView(searchView);
        // The search item always stays in the toolbar and collapses to an icon until it is
        // expanded.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // null and "" both become null, so the pages see a single "no filter" value. For example,
        // clearing the field sends "" and every page gets null.
        searchQuery = newText == null || newText.isEmpty() ? null : newText;
        // Only pages that exist now are reached here.
        for (ChannelsRecyclerFragment page : getPages()) {
            page.setSearchQuery(searchQuery);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting applies the same filter as typing. Returning true marks the event as handled.
        return onQueryTextChange(query);
    }

    /**
     * The channel pages the pager holds now.
     */
    private List<ChannelsRecyclerFragment> getPages() {
        final List<ChannelsRecyclerFragment> pages = new ArrayList<>();
        // The fragment list can hold fragments that are not channel pages, such as dialogs, hence
        // the type check.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelsRecyclerFragment) {
                pages.add((ChannelsRecyclerFragment) fragment);
            }
        }
        return pages;
    }

    @Override
    public long getPlaylistId() {
        // -1 until loadPlaylist has set a source.
        return source == null ? -1L : source.getPlaylistId();
    }

    @Override
    public boolean isContextMenuEnabled() {
        return true;
    }

    @Override
    public boolean canCreateShortcut() {
        return false;
    }

    @Override
    public void createShortcut(String channelName) {
        // Pairs with canCreateShortcut returning false.
        throw new UnsupportedOperationException();
    }

    /**
     * Every page gets the call; only the visible one acts on it.
     */
    @Override
    public void toggleParentControl(int position) {
        for (ChannelsRecyclerFragment page : getPages()) {
            page.toggleParentalControl(position);
        }
    }

    @Override
    public void onParentControlChanged() {
        for (ChannelsRecyclerFragment page : getPages()) {
            page.refreshChannels();
        }
    }

    @Override
    public DialogManager getDialogManager() {
        // Created on first use and then reused, so all dialogs of this screen go through one
        // DialogManager, which keeps one dialog shown at a time.
        if (dialogManager == null) {
            dialogManager = new DialogManager(getSupportFragmentManager());
        }
        return dialogManager;
    }

    /**
     * No channel plays in this screen.
     */
    @Override
    public long getCurrentChannelId() {
        return -1L;
    }

    @Override
    public void showPlaylist(String url) {
        openPlaylist(url);
    }

    @Override
    public void showCategory(String category) {
        // A negative index means the category has no tab, and then the pager stays where it is.
        final int position = pagerAdapter.indexOf(category);
        if (position >= 0) {
            getViewPager().setCurrentItem(position);
        }
    }

    @Override
    public boolean isEpgShown() {
        return false;
    }

    @Override
    public boolean isChannelListShown() {
        return isChannelsVisible();
    }

    @Override
    public void onLogoLoaded(String url) {
    }
}
