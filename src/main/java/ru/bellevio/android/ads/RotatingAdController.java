/*
 * AdController that shows several controllers one after another in a single FrameLayout. The first
 * is created at once and the rest wait in a queue; ContainerListener swaps in the next on failure
 * and empties the queue once one loads. pause, resume and destroy reach only the controller
 * currently shown.
 */
package ru.bellevio.android.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

public final class RotatingAdController extends AdController {

    final Queue<AdController> pendingAds;
    FrameLayout container;
    AdController currentAd;
    AdStateListener containerListener = new ContainerListener(this);

    /**
     * @param ads a collection of ads.
     */
    public RotatingAdController(Collection<? extends AdController> ads) {
        super();
        pendingAds = new ArrayDeque<>(ads);
        // Example: ads A, B, C give currentAd A with B and C queued.
        currentAd = pendingAds.poll();

        if (currentAd == null) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Inflated unattached and returned, so the caller places it; the layout root has to be a
        // FrameLayout.
        container = (FrameLayout) inflater.inflate(ContainerLayoutIds.containerLayout, viewGroup, false);
        currentAd.setListener(containerListener);
        currentAd.createView(inflater, container, true);
        return container;
    }

    @Override
    public void pause() {
        currentAd.pause();
    }

    @Override
    public void resume() {
        currentAd.resume();
    }

    @Override
    public void destroy() {
        currentAd.destroy();
    }
}
