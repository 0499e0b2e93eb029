/*
 * A Runnable that does nothing, the default ViewFader action.
 */
package ru.bellevio.android.player.animation;

final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
