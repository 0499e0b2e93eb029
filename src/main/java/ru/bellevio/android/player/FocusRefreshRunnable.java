/*
 * Set as the controls fader's show action. It refocuses the controls when needed and restarts the
 * progress ticker through updateAfterFocus.
 */
package ru.bellevio.android.player;

final class FocusRefreshRunnable implements Runnable {

    final MediaControllerView view;

    FocusRefreshRunnable(MediaControllerView mediaControllerView) {
        view = mediaControllerView;
    }

    @Override
    public void run() {
        view.updateAfterFocus();
    }
}
