package ru.bellevio.android.iptv.common.loader;

/**
 * A load ended; getError tells whether it failed.
 */
public final class LoadCompletedEvent {

    private final LoadError error;

    LoadCompletedEvent(final LoadError error) {
        this.error = error;
    }

    /**
     * @return null when the load succeeded.
     */
    public LoadError getError() {
        return error;
    }
}
