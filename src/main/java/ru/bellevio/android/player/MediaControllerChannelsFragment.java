/*
 * Wraps the channel list: it inflates a layout holding a ChannelsListRecyclerFragment as a child
 * and exposes that child. On every hide or show it passes the change to FragmentVisibility and to
 * an optional listener.
 */
package ru.bellevio.android.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.bellevio.android.R;
import ru.bellevio.android.iptv.common.ChannelsListRecyclerFragment;
import ru.bellevio.android.iptv.common.util.FragmentVisibility;
import ru.bellevio.common.event.ResultListener;

public class MediaControllerChannelsFragment extends Fragment {

    private ChannelsListRecyclerFragment channelsFragment;
    private ResultListener<Boolean> visibilityListener;

    /**
     * Returns null until onCreateView has run, because the field is only assigned there.
     */
    public final ChannelsListRecyclerFragment getChannelsListFragment() {
        return channelsFragment;
    }

    public final void setVisibilityListener(ResultListener<Boolean> visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mediaChannels, container, false);
        // The child is found by its container id, so the inflated layout must contain a
        // ChannelsListRecyclerFragment with that id.
        channelsFragment = (ChannelsListRecyclerFragment) getChildFragmentManager()
                .findFragmentById(R.id.channelsContainer);

        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        FragmentVisibility.notifyHiddenChanged(this, hidden);

        if (visibilityListener != null) {
            // The listener receives visibility rather than the hidden flag, so hidden=true is
            // reported as false.
            visibilityListener.onResult(!hidden);
        }
    }
}
