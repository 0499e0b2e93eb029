package ru.bellevio.android.ads;

/**
 * Listener for change container state.
 */
public interface AdStateListener {

    /**
     * Refresh state.
     */
    void onReset();

    /**
     * Switch to the next ad.
     */
    void onAdvance();
}
