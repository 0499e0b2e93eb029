/*
 * Fans each MediaPlayer event out to a list of listeners. The constructor takes the first
 * listener, and addListener returns this so more can be chained.
 */
package ru.bellevio.android.player.libvlc;

import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each player event to every listener, in the order they were added.
 */
final class PlayerEventBinder implements MediaPlayer.EventListener {

    private final List<MediaPlayer.EventListener> listeners = new ArrayList<>();

    PlayerEventBinder(MediaPlayer.EventListener listener) {
        listeners.add(listener);
    }

    final PlayerEventBinder addListener(MediaPlayer.EventListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        // Each event goes to the listeners in the order they were added. A listener added twice is
        // called twice.
        for (MediaPlayer.EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
