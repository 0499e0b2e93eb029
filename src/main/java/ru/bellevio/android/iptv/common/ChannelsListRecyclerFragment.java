package ru.bellevio.android.iptv.common;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.widget.recycler.OnItemActionListener;
import ru.bellevio.android.iptv.common.widget.recycler.TrackAdapter;

/**
 * The channel list inside the player: it marks the playing channel, switches channels and opens a
 * channel's guide from the row's action button.
 */
public final class ChannelsListRecyclerFragment extends ChannelsRecyclerFragment
        implements OnItemActionListener {

    private TrackAdapter adapter;

    @Override
    public TrackAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The adapter exists before the base class and the player's fragments read it.
        adapter = new TrackAdapter(getContext(), AppPreferences.getInstance(getContext()).isShowChannelNumbers());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.startEpg();
    }

    @Override
    public void onStop() {
        adapter.stopEpg();
        super.onStop();
    }

    /**
     * Rows show the action button that opens the channel's guide.
     */
    public void setupForPlayer() {
        adapter.setItemActionListener(this);
    }

    public void setCurrentChannel(int channelNumber) {
        adapter.setSelectedPosition(channelNumber);
    }

    /**
     * Narrows the list to a playlist, category or the favourites.
     */
    public void showPlaylist(long playlistId, String category, boolean favorites) {
        setPlaylistArguments(playlistId, category, favorites);
    }

    /**
     * Plays the row after the playing one; past the last row nothing happens.
     */
    public void playNext() {
        playItem(adapter.getSelectedPosition() + 1);
    }

    /**
     * Plays the row before the playing one; before the first row nothing happens.
     */
    public void playPrevious() {
        playItem(adapter.getSelectedPosition() - 1);
    }

    /**
     * Plays the channel with the given number, if the list has it.
     */
    public void playChannel(int channelNumber) {
        int position = adapter.mapPosition(channelNumber);
        if (position != -1) {
            playItem(position);
        }
    }

    /**
     * The action button opens the channel's guide.
     */
    @Override
    public void onItemClick(int position, View view) {
        openItem(position);
    }

    @Override
    public boolean onItemAction(Cursor cursor, View view) {
        return false;
    }
}
