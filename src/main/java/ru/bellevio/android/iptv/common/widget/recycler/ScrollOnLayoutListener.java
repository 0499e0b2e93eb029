package ru.bellevio.android.iptv.common.widget.recycler;

import android.view.View;

/**
 * Scrolls to the selected row after the next layout, when the list has a height; runs once.
 */
final class ScrollOnLayoutListener implements View.OnLayoutChangeListener {

    private final TrackAdapter adapter;
    private final boolean tryFocus;

    ScrollOnLayoutListener(TrackAdapter adapter, boolean tryFocus) {
        this.adapter = adapter;
        this.tryFocus = tryFocus;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        adapter.scrollToSelected(false, tryFocus);
    }
}
