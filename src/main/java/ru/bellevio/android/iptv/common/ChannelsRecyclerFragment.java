/*
 * Shows a playlist's channels in a list, filtered by playlist id, category, a favorites flag and a
 * search query, and feeds loader results into an adapter that each subclass supplies. Filter
 * values are kept in the arguments Bundle and copied into fields; when there are no arguments,
 * onActivityCreated takes the playlist id from the host. onAttach must run before everything else,
 * because it sets the host and then wraps it in a parental-control decorator that the click
 * listener, the context menu and playItem all use. A new search query, a change to the
 * hide-parental-lock preference, or a resume while that preference is on all restart loader 0;
 * otherwise a resume only redraws the adapter.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.bellevio.android.iptv.common.parent.ParentControlSettings;
import ru.bellevio.android.iptv.common.parent.ParentalControlChannelPlayDecorator;
import ru.bellevio.android.iptv.common.parent.ParentalLockDialogHelper;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.widget.recycler.BaseChannelAdapter;
import ru.bellevio.android.iptv.common.widget.recycler.ChannelContextMenuInfo;
import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;
import ru.bellevio.core.util.ObjectUtil;

/** Fragment with favorites and category channels. */
public abstract class ChannelsRecyclerFragment extends ChannelsBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Current search text, changed only through setSearchQuery; null until a query is set.
     */
    String searchQuery;

    /**
     * These filter fields are package-visible and mirror the arguments Bundle; readArguments
     * overwrites all three whenever arguments exist.
     */
    boolean favorites;
    String category;

    /**
     * Stays 0 until arguments are read, or until onActivityCreated copies the host's id when the
     * fragment has no arguments.
     */
    long playlistId;
    /**
     * Built in onAttach with the undecorated activity host, before host is replaced by the
     * decorator.
     */
    private ParentalLockDialogHelper parentLockHelper;
    /**
     * After onAttach this holds the ParentalControlChannelPlayDecorator, not the activity itself.
     */
    private ChannelsHost host;

    /**
     * One instance serves both initLoader and restartLoader, always under loader id 0.
     */
    private final ChannelsLoaderCallbacks loaderCallbacks = new ChannelsLoaderCallbacks(this);

    public abstract BaseChannelAdapter<?> getAdapter();

    /**
     * Missing keys read as 0, null and false, the Bundle defaults; with no arguments the fields
     * keep their current values.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            playlistId = args.getLong("playlist_id");
            category = args.getString("category");
            favorites = args.getBoolean("favorites");
        }
    }

    /**
     * The values go into a new Bundle so that they survive fragment recreation, and they are also
     * copied into the fields at once so they can be used before onCreate runs.
     */
    public final void setPlaylistArguments(long itemId, String category, boolean favorites) {
        final Bundle args = new Bundle();
        args.putLong("playlist_id", itemId);
        args.putString("category", category);
        args.putBoolean("favorites", favorites);

        this.setArguments(args);

        readArguments();
    }

    /**
     * Only a changed query triggers a reload; before the fragment is added the query is only
     * stored, and the first load starts in onActivityCreated.
     */
    public final void setSearchQuery(final String query) {
        if (!ObjectUtil.equal(query, searchQuery)) {
            searchQuery = query;

            if (this.isAdded()) {
                restartLoader();
            }
        }
    }

    /**
     * Ignored unless this fragment is the one on screen.
     */
    public final void toggleParentalControl(int position) {
        if (isShownToUser()) {
            getAdapter().toggleParentalControl(position);
        }
    }

    /**
     * A null row means nothing plays; otherwise the adapter builds ChannelExtras from the filter
     * fields and the row, and playback goes through the decorated host.
     */
    public final void playItem(int position) {
        BaseChannelAdapter<?> adapter = getAdapter();
        final Cursor item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // The fragment's own playlist, from its arguments or, without them, from the host.
        ChannelExtras extras = adapter.buildItem(playlistId, category, favorites, item);
        host.playChannel(adapter.getUrl(item), extras, position);
    }

    /**
     * An item id of 0 counts as no channel and is ignored; otherwise the id, number and name are
     * read from the same row and passed to the host.
     */
    protected final void openItem(final int position) {
        BaseChannelAdapter<?> adapter = getAdapter();
        long id = adapter.getItemId(position);
        if (id != 0) {
            Cursor item = adapter.getItem(position);
            host.openChannel(id, adapter.getNumber(item), adapter.getName(item));
        }
    }

    public final String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Throws away the current loader 0 and starts it again, so the new query or preference affects
     * the rows.
     */
    private void restartLoader() {
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read again here because, after recreation, the fields start empty while the arguments
        // Bundle has been restored.
        readArguments();

        // Paired with the unregister call in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final BaseChannelAdapter<?> adapter = getAdapter();

        adapter.setItemListener(new ChannelClickListener(this));
        // host here is already the decorator set in onAttach.
        adapter.setLogoListener(host);

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);

        // Without this registration, onCreateContextMenu is never called for the list.
        if (host.isContextMenuEnabled()) {
            registerForContextMenu(recyclerView);
        }

        // Must run before initLoader below so that the first load sees the host's playlist id.
        if (getArguments() == null) {
            playlistId = host.getPlaylistId();
        }

        // initLoader reuses an existing loader 0, for example after a configuration change,
        // instead of starting a new load.
        getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);

        // The cast fails with ClassCastException if the activity does not implement ChannelsHost.
        host = (ChannelsHost) requireActivity();
        parentLockHelper = new ParentalLockDialogHelper(host, activity);
        // Wrap host with parental control checks.
        host = new ParentalControlChannelPlayDecorator(host);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // For favorites only, a hint view is added next to the list in the same parent and set as
        // its empty view, so an empty favorites list shows the hint, whose text includes the "add
        // favorite" menu label.
        if (favorites) {
            final View hintView = inflater.inflate(Layouts.empty_favorites, container, false);
            ((TextView)hintView.findViewById(ViewIds.empty_text)).setText(
                    String.format(getString(AppStrings.empty_favorites_hint_format), getString(AppStrings.menu_add_favorite)));

            final ImprovedRecyclerView recyclerView = getRecyclerView();
            ((ViewGroup)recyclerView.getParent()).addView(hintView);
            recyclerView.setEmptyView(hintView);
        }

        return view;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Returning false lets the selection pass to other fragments, so only the fragment on
        // screen handles it.
        if (!isShownToUser()) {
            return false;
        }

        ChannelContextMenuInfo info = (ChannelContextMenuInfo) item.getMenuInfo();
        // Ids match those added in onCreateContextMenu: 0 play, 1 open, 2 favorite, 3 parental
        // lock, 4 shortcut.
        switch(item.getItemId()) {
            case 0:
                playItem(info.position);
                break;
            case 1:
                openItem(info.position);
                break;
            case 2:
                getAdapter().toggleFavorite(info.position);
                break;
            case 3: {
                final ParentControlSettings settings = ParentControlSettings.getInstance(getContext());
                // The PIN dialog carries a listener that holds only the row position; on
                // confirmation it deactivates the settings and asks the host to toggle that row.
                parentLockHelper.requestPin(settings, !settings.isActive(),
                        new ToggleParentControlListener(info.position));
                break;
            }
            case 4: {
                final BaseChannelAdapter<?> adapter = getAdapter();
                final Cursor cursor = adapter.getItem(info.position);
                // Without a row at this position no shortcut is made.
                if (cursor != null) {
                    host.createShortcut(adapter.getName(cursor));
                }
                break;
            }
        }
        // Once the fragment is visible, every id is reported as handled, including ids not listed
        // above.
        return true;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        // A null menuInfo means no row was long-pressed, so no menu is built.
        if (menuInfo == null) return;
        ChannelContextMenuInfo info = (ChannelContextMenuInfo) menuInfo;

        menu.add(0, 0, 0, AppStrings.menu_play);
        menu.add(0, 1, 1, AppStrings.menu_open);

        final BaseChannelAdapter<?> adapter = getAdapter();
        if (adapter != null) {
            // Each label reflects the row's current state, so the same entry either adds or
            // removes the favorite or the lock.
            menu.add(0, 2, 2, adapter.isFavorite(adapter.getItem(info.position)) ? AppStrings.menu_remove_favorite : AppStrings.menu_add_favorite);
            menu.add(0, 3, 3, adapter.isParentalControl(adapter.getItem(info.position)) ?  AppStrings.menu_remove_parental_lock : AppStrings.menu_add_parental_lock);
        }
        // The shortcut entry appears only when the host supports shortcuts.
        if (host != null && host.canCreateShortcut()) {
            menu.add(0, 4, 4, AppStrings.menu_add_shortcut);
        }
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume, so a change made in settings shows when the user returns.
        getAdapter().setShowNumbers(AppPreferences.getInstance(getContext()).isShowChannelNumbers());
        refreshChannels();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only this key changes which rows the query returns, so only it needs a reload.
        if ("hide_parental_lock_channels".equals(key)) {
            restartLoader();
        }
    }

    public final void refreshChannels() {
        
        // With locked channels hidden, locking or unlocking adds or removes rows, so the query
        // runs again; otherwise the same rows are bound again.
        if (AppPreferences.getInstance(getContext()).isHideParentalLockChannels()) {
            restartLoader();
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    private boolean isShownToUser() {
        // All three must hold: the user-visible hint, the fragment being visible, and its view
        // being shown on screen.
        return getUserVisibleHint() && isVisible() && getView().isShown();
    }

    /**
     * Parcelable PIN-dialog listener that stores only the row position, so it can be rebuilt from
     * a parcel.
     */
    static class ToggleParentControlListener implements PinCodeHelper.PinCodeDialogListener {

        private final int position;
        public ToggleParentControlListener(int position) {
            this.position = position;
        }

        public static final Parcelable.Creator<ToggleParentControlListener> CREATOR = new Parcelable.Creator<ToggleParentControlListener>() {

            @Override
            public ToggleParentControlListener createFromParcel(Parcel parcel) {
                return new ToggleParentControlListener(parcel);
            }

            @Override
            public ToggleParentControlListener[] newArray(int size) {
                return new ToggleParentControlListener[size];
            }
        };

        /**
         * Reads the single int in the same order that writeToParcel wrote it.
         */
        private ToggleParentControlListener(Parcel parcel) {
            this.position = parcel.readInt();
        }

        @Override
        public final void onPinConfirmed(Object object, Context context) {
            // The returned object is cast to ChannelsHost; the helper was built with the activity
            // host in onAttach.
            final ChannelsHost parent = (ChannelsHost) object;
            ParentControlSettings parentControlSettings = ParentControlSettings.getInstance(context);
            parentControlSettings.setActive(false);

            parent.toggleParentControl(position);
            parent.onParentControlChanged();
        }

        /**
         * Cancelling leaves both the lock state and the settings unchanged.
         */
        @Override
        public final void onPinCancelled(Object object) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(position);
        }
    }
}
