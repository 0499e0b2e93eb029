package ru.bellevio.android.iptv.common.loader;

/**
 * Told on the main thread how a reload (DataLoader.start(false)) ended.
 */
public interface ReloadListener {

    void onReloadFinished();

    /**
     * The reload failed, or a new start replaced it.
     */
    void onReloadCancelled();
}
