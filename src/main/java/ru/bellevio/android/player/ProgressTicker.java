/*
 * Posted on the view's queue. Each run hops to the player by posting a TickAction, which decides
 * whether to reschedule.
 */
package ru.bellevio.android.player;

final class ProgressTicker implements Runnable {

    final MediaControllerView view;

    ProgressTicker(MediaControllerView mediaControllerView) {
        view = mediaControllerView;
    }

    @Override
    public void run() {
        view.playback.post(new TickAction(this));
    }
}
