package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.bellevio.android.iptv.common.widget.recycler.ImprovedRecyclerView;

/**
 * Fragment that shows channels in an ImprovedRecyclerView, inside a frame that can also hold an
 * empty-list hint.
 */
public abstract class ChannelsBaseFragment extends Fragment {

    private ImprovedRecyclerView recyclerView;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(Layouts.fragment_channels, container, false);
        recyclerView = view.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager(inflater.getContext()));
        return view;
    }

    /**
     * A vertical list unless a subclass lays the channels out otherwise.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public final ImprovedRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
