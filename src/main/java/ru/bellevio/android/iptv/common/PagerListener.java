package ru.bellevio.android.iptv.common;

import ru.bellevio.android.iptv.common.loader.DataLoaderListener;
import ru.bellevio.android.iptv.common.loader.LoadCompletedEvent;
import ru.bellevio.android.iptv.common.loader.LoadStageEvent;

/**
 * Follows the loads of a pager activity: loading is true from the start of a load until its
 * channels are stored or the load ends.
 */
final class PagerListener implements DataLoaderListener {

    boolean loading;

    /**
     * Set up by the activity whose pager it follows; SearchableChannelsActivity registers it with
     * the data loader.
     */
    PagerListener(PagerActivity activity) {
    }

    @Override
    public void onStageLoaded(LoadStageEvent event) {
        loading = false;
    }

    @Override
    public void onLoadCompleted(LoadCompletedEvent event) {
        loading = false;
    }

    @Override
    public void onReloadFinished() {
    }

    @Override
    public void onReloadCancelled() {
    }
}
