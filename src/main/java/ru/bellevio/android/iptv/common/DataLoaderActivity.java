/*
 * Base activity that runs a DataLoader and tracks two flags, loading and reloadPending, calling
 * updateViews after each change so subclasses can redraw. createDataLoader builds and starts an
 * initial load only when no loader was set through setDataLoader; reloadData starts a non-initial
 * run. After each loaded stage the activity tells the loader to proceed, and completion, a
 * finished reload or a cancelled reload clear the flags.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.iptv.common.loader.DataLoader;
import ru.bellevio.android.iptv.common.loader.DataLoaderListener;
import ru.bellevio.android.iptv.common.loader.LoadCompletedEvent;
import ru.bellevio.android.iptv.common.loader.LoadStageEvent;

public abstract class DataLoaderActivity extends IptvBaseActivity implements DataLoaderListener {

    private DataLoader dataLoader;

    private boolean loading;
    private boolean reloadPending;

    protected final void setDataLoader(final DataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    protected final boolean isLoading() {
        return loading;
    }

    /**
     * Without a loader this does nothing.
     */
    protected final void registerDataListener(final DataLoaderListener listener) {
        if (dataLoader != null) {
            dataLoader.addLoadListener(listener);
            dataLoader.addReloadListener(listener);
        }
    }

    /**
     * Creates and starts a loader unless one was already set.
     */
    protected void createDataLoader() {
        if (dataLoader == null) {
            dataLoader = DataLoader.create();
            startLoading(true);
        }
    }

    /**
     * Both flags are set before start so updateViews shows the loading state; without a loader
     * only updateViews runs.
     */
    private void startLoading(boolean initial) {
        if (dataLoader != null) {
            loading = true;
            reloadPending = true;
            dataLoader.start(initial);
        }

        updateViews();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity as a listener so the loader does not call back into a destroyed
        // activity.
        if (dataLoader != null) {
            dataLoader.removeLoadListener(this);
            dataLoader.removeReloadListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadCompleted(LoadCompletedEvent event) {
        loading = false;
        reloadPending = false;

        updateViews();
    }

    @Override
    public void onStageLoaded(LoadStageEvent event) {
        // A finished stage clears loading but keeps reloadPending until completion; with no loader
        // the reload is treated as finished.
        loading = false;
        if (dataLoader != null) {
            dataLoader.proceed();
            updateViews();
        } else {
            onReloadFinished();
        }
    }

    @Override
    public final void onReloadFinished() {
        reloadPending = false;
        updateViews();
    }

    @Override
    public final void onReloadCancelled() {
        reloadPending = false;
        updateViews();
    }

    protected abstract void updateViews();

    protected void reloadData() {
        startLoading(false);
    }
}
