package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current playlist source in two stages, each on its own thread: start downloads,
 * parses and stores the channels and records the playlist in the history; after the stage event,
 * proceed updates the guide. Listeners are called on the main thread.
 */
public final class DataLoader implements Handler.Callback {

    static final int STAGE_LOADED = 1;
    static final int LOAD_COMPLETED = 2;

    private static Context context;
    private static PlaylistSource source;

    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final List<LoadListener> loadListeners = new ArrayList<>();
    private final List<ReloadListener> reloadListeners = new ArrayList<>();

    /** Number of the current load; results of an earlier one are dropped. */
    private int generation;
    private boolean running;
    private boolean reload;
    private List<String> tvgUrls;

    private DataLoader() {
    }

    /**
     * Sets the playlist that the loaders load from now on.
     */
    public static void setPlaylistSource(final Context context, final PlaylistSource source) {
        DataLoader.context = context.getApplicationContext();
        DataLoader.source = source;
    }

    public static DataLoader create() {
        return new DataLoader();
    }

    /**
     * Starts loading the playlist source, replacing a load that is still running.
     *
     * @param initial false for a reload, whose end the reload listeners are told
     */
    public void start(final boolean initial) {
        if (running && reload) {
            notifyReload(false);
        }
        generation++;
        running = true;
        reload = !initial;
        tvgUrls = null;
        new Thread(new LoadTask(context, source, handler, generation, null), "PlaylistLoad").start();
    }

    /**
     * Runs the guide stage after the playlist stage; does nothing at other times.
     */
    public void proceed() {
        if (running && tvgUrls != null) {
            final List<String> urls = tvgUrls;
            tvgUrls = null;
            new Thread(new LoadTask(context, source, handler, generation, urls), "GuideLoad").start();
        }
    }

    public void addLoadListener(final LoadListener listener) {
        loadListeners.add(listener);
    }

    public void removeLoadListener(final LoadListener listener) {
        loadListeners.remove(listener);
    }

    public void addReloadListener(final ReloadListener listener) {
        reloadListeners.add(listener);
    }

    public void removeReloadListener(final ReloadListener listener) {
        reloadListeners.remove(listener);
    }

    private void notifyReload(final boolean finished) {
        for (ReloadListener listener : new ArrayList<>(reloadListeners)) {
            if (finished) {
                listener.onReloadFinished();
            } else {
                listener.onReloadCancelled();
            }
        }
    }

    /**
     * Delivers a stage result from LoadTask: STAGE_LOADED with the guide urls, or LOAD_COMPLETED
     * with the LoadError or null; arg1 is the load number.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(final Message msg) {
        if (msg.arg1 != generation || !running) {
            return true;
        }
        if (msg.what == STAGE_LOADED) {
            tvgUrls = (List<String>) msg.obj;
            final LoadStageEvent event = new LoadStageEvent();
            for (LoadListener listener : new ArrayList<>(loadListeners)) {
                listener.onStageLoaded(event);
            }
        } else {
            running = false;
            final LoadError error = (LoadError) msg.obj;
            final LoadCompletedEvent event = new LoadCompletedEvent(error);
            for (LoadListener listener : new ArrayList<>(loadListeners)) {
                listener.onLoadCompleted(event);
            }
            if (reload) {
                notifyReload(error == null);
            }
        }
        return true;
    }
}
