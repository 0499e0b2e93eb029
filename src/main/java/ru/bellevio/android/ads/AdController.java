package ru.bellevio.android.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for one ad source. Subclasses report a load through notifyReset and a failure or no fill
 * through notifyAdvance.
 */
public abstract class AdController {

    private AdStateListener listener;

    public abstract View getView();

    /**
     * Inflates the view for the ad.
     * @param inflater a LayoutInflater instance.
     * @param container the parent view group.
     * @param attachToRoot the attachToRoot argument of LayoutInflater.inflate().
     * @return the created view.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    /**
     * Only one listener is held. A new call replaces the old one, and null removes it.
     */
    public final void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    /**
     * Pause processing ads. This method must be used in onPause().
     */
    public abstract void pause();

    /**
     * Resume processing ads. This method must be used in onResume().
     */
    public abstract void resume();

    /**
     * This is final action for the ad controller as in onDestroy().
     */
    public abstract void destroy();

    /**
     * Asks the listener to move to the next ad. Does nothing without a listener.
     */
    protected final void notifyAdvance() {
        if (listener != null) {
            listener.onAdvance();
        }
    }

    /**
     * Reports that an ad loaded. Does nothing without a listener.
     */
    protected final void notifyReset() {
        if (listener != null) {
            listener.onReset();
        }
    }
}
