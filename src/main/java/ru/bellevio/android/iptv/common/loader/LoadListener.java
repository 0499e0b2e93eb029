package ru.bellevio.android.iptv.common.loader;

/**
 * Receives the progress of a DataLoader on the main thread.
 */
public interface LoadListener {

    /**
     * A stage is done (the channels are stored); DataLoader.proceed runs the next one.
     */
    void onStageLoaded(LoadStageEvent event);

    /**
     * The load ended, with an error or after its last stage.
     */
    void onLoadCompleted(LoadCompletedEvent event);
}
