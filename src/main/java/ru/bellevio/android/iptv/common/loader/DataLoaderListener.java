package ru.bellevio.android.iptv.common.loader;

/**
 * Listens to both loads and reloads.
 */
public interface DataLoaderListener extends LoadListener, ReloadListener {
}
