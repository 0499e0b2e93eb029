/*
 * Treats focus moving from one view to another in this view tree as user activity and runs
 * onInteraction. Focus arriving from nothing or leaving to nothing, where one side is null, is
 * ignored.
 */
package ru.bellevio.android.player;

import android.view.View;
import android.view.ViewTreeObserver;

final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    final MediaControllerView view;

    FocusChangeListener(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void onGlobalFocusChanged(View oldView, View newView) {
        if (oldView != null && newView != null) {
            view.onInteraction.run();
        }
    }
}
