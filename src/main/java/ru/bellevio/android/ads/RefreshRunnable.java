/*
 * Runnable queued by NativeAdFragment.loadAd; it calls loadAd again, which requeues it.
 */
package ru.bellevio.android.ads;

final class RefreshRunnable implements Runnable {

    final NativeAdFragment fragment;

    RefreshRunnable(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadAd();
    }
}
