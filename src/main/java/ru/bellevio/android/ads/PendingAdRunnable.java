/*
 * Runnable that NativeAdFragment posts 400 ms after becoming hidden; it calls showPendingAd.
 */
package ru.bellevio.android.ads;

final class PendingAdRunnable implements Runnable {

    final NativeAdFragment fragment;

    PendingAdRunnable(NativeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showPendingAd();
    }
}
