/*
 * Listener that RotatingAdController sets on its shown controller: onReset empties the queue once
 * an ad loads, and onAdvance swaps in the next queued controller.
 */
package ru.bellevio.android.ads;

import android.view.LayoutInflater;

final class ContainerListener implements AdStateListener {

    final RotatingAdController owner;

    ContainerListener(RotatingAdController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReset() {
        owner.pendingAds.clear();

        owner.container.setMinimumHeight(0);
    }

    @Override
    public final void onAdvance() {
        AdController nextAd = owner.pendingAds.poll();
        if (nextAd == null) {
            return;
        }

        // The container keeps at least its old height while the next ad loads; for example,
        // heights 50 and 0 give a minimum height of 50.
        int maxHeight = Math.max(owner.currentAd.getView().getHeight(),
                owner.container.getHeight());
        if (maxHeight > 0) {
            owner.container.setMinimumHeight(maxHeight);
        }

        // Detached before destroy so later notifications from the old ad do nothing.
        owner.currentAd.setListener(null);
        owner.currentAd.destroy();
        owner.container.removeAllViews();

        owner.currentAd = nextAd;
        owner.currentAd.setListener(owner.containerListener);

        final LayoutInflater inflater = LayoutInflater.from(owner.container.getContext());
        owner.currentAd.createView(inflater, owner.container, true);
    }
}
