/*
 * Adds a navigation drawer to the searchable channels screen. The drawer header shows the most
 * recent playlist, and a menu group lists up to four more recent playlists plus an "all playlists"
 * entry. Loader 0 with PlaylistsLoaderCallbacks feeds a RecentPlaylistsAdapter, which the static
 * updateTitle and updateNavigationHeader read. A click on the header toggles the playlist group
 * through setPlaylistsGroupVisible, which also swaps the header background and stores the state in
 * groupVisible so that rebuilding the menu keeps it. Back first closes an open drawer, and can
 * then require a second press within two seconds to exit.
 */
package ru.bellevio.android.iptv.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ru.bellevio.android.iptv.common.loader.PlaylistSource;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.core.util.StringUtils;

public abstract class NavigationChannelsActivity extends SearchableChannelsActivity {

	/**
	 * Window in milliseconds in which a second back press exits.
	 */
	private static final int DOUBLE_EXIT_PRESS_INTERVAL = 2000;

	/**
	 * Starts at 0, so the first press always shows the toast, because 0 + 2000 is less than the
	 * current time.
	 */
	private long lastBackPressTime;
    private Toast exitToast;

    private DrawerLayout drawerLayout;
    NavigationView navigationView;

	/**
	 * Remembered so that updateNavigationHeader can apply it again after rebuilding the group.
	 */
	boolean groupVisible = false;

    static void updateTitle(final NavigationChannelsActivity activity, final RecentPlaylistsAdapter playlists) {
        // Falls back to the activity title when there are no playlists or the first name is empty.
        final String name = playlists.getCount() > 0 ? playlists.getName(0) : null;
        activity.getSupportActionBar().setTitle(StringUtils.isEmpty(name) ? activity.getTitle() : name);
    }

    static void updateNavigationHeader(final NavigationChannelsActivity activity, final RecentPlaylistsAdapter playlists) {
        // Row 0 goes in the header, not the menu; with no playlists the header texts are cleared.
        if (playlists.getCount() > 0) {
            activity.subtitleText.setText(playlists.getUrl(0));
            activity.titleText.setText(playlists.getName(0));
        } else {
            activity.titleText.setText("");
            activity.subtitleText.setText("");
        }

        final Menu menu = activity.navigationView.getMenu();
        // The old entries are removed first, otherwise each rebuild would add duplicates.
        menu.removeGroup(ViewIds.playlists_group);
        // Rows 1 to count-1 become items with those ids, and "all playlists" gets id count; for
        // example, 7 playlists give count 5, items 1 to 4 and "all" as 5, while no playlists give
        // "all" as 0.
        final int count = Math.min(playlists.getCount(), 5);
        for (int i = 1; i < count; i++) {
            menu.add(ViewIds.playlists_group, i, 0, playlists.getName(i))
                    .setIcon(PlaylistSource.isLocal(playlists.getUrl(i)) ? ChosenTheme.ic_playlist_local : ChosenTheme.ic_playlist_remote);
        }
        menu.add(ViewIds.playlists_group, count, 0, AppStrings.navigation_all_playlists).setIcon(ChosenTheme.ic_playlists);
        activity.setPlaylistsGroupVisible(activity.groupVisible);
    }

	final void setPlaylistsGroupVisible(final boolean visible) {
		navigationView.getMenu().setGroupVisible(ViewIds.playlists_group, visible);
        headerBackgroundView.setBackgroundResource(
                visible ? ChosenTheme.header_background_expanded : ChosenTheme.header_background_collapsed);
		groupVisible = visible;
	}

    final void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    // Returns true when the toast was shown and the back press is consumed.
    private boolean showExitToast() {
        long now = System.currentTimeMillis();
        // Example: last press at 10000 and now at 11500 gives 12000 < 11500, which is false, so
        // the toast is cancelled and the activity exits; now at 12500 shows the toast and consumes
        // the press.
        if (lastBackPressTime + DOUBLE_EXIT_PRESS_INTERVAL < now) {
            lastBackPressTime = now;
            exitToast.show();
            return true;
        } else {
            exitToast.cancel();
            return false;
        }
    }

    TextView titleText;
    TextView subtitleText;
    RecentPlaylistsAdapter adapter;
    View headerView;
    private View headerBackgroundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerLayout = findViewById(ViewIds.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                getToolbar(), AppStrings.drawer_open, AppStrings.drawer_close);

        drawerLayout.addDrawerListener(
                actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navigationView = findViewById(ViewIds.navigation_view);
        navigationView.setNavigationItemSelectedListener(navigationItemListener);

        final View view = navigationView.getHeaderView(0);

        headerView = view.findViewById(ViewIds.navigation_header);
        headerView.setOnClickListener(new ToggleNavigationClickListener(this));
        headerBackgroundView = headerView.findViewById(ViewIds.navigation_header_background);

        titleText = view.findViewById(ViewIds.navigation_header_title);
        subtitleText = view.findViewById(ViewIds.navigation_header_subtitle);
        // Uses the action bar's themed context so the adapter's views match the toolbar theme.
        adapter = new RecentPlaylistsAdapter(getSupportActionBar().getThemedContext());

        // Loader id 0; the callbacks fill adapter.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

        final MenuItem switchItem
                = navigationView.getMenu().findItem(ViewIds.switch_menu_item);

        SwitchCompat switchCompat
            = switchItem.getActionView()
                .findViewById(ViewIds.switch_compat);

        // Released in onDestroy.
        switchHelper = new DrawerSwitchHelper(this, switchCompat);
    }

    @Override
    @SuppressLint("ShowToast")
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        if (AppPreferences.getInstance(this).isPressBackTwiceToExit()) {
            // Created once and reused, so cancel acts on the same toast that was shown.
            if (exitToast == null) {
                exitToast = Toast.makeText(this, AppStrings.press_back_again_to_exit, Toast.LENGTH_SHORT);
            }
            if (showExitToast()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Field initializers run at construction, so these already exist when onCreate registers them.
     */
    private final NavigationItemListener navigationItemListener = new NavigationItemListener(this);

    private final PlaylistsLoaderCallbacks loaderCallbacks = new PlaylistsLoaderCallbacks(this);

    DrawerSwitchHelper switchHelper;

    @Override
    protected void onDestroy() {
        switchHelper.release();
        super.onDestroy();
    }

    /**
     * Created on the thread that constructs the activity and posts to that thread's looper.
     */
    final Handler handler = new Handler();
}
