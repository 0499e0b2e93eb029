/*
 * Each load takes the current source's channel array and queries, off the main thread, the
 * programme airing now for every position. It publishes the resulting map on the main thread, and
 * only if the source is still the same. setSource swaps the observer and starts a load. start and
 * stop run a self-reposting minute loop.
 */
package ru.bellevio.android.iptv.common.tvg;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.bellevio.android.tvg.TvgChannels;
import ru.bellevio.android.tvg.TvgManager;
import ru.bellevio.android.tvg.provider.ProgramsContract;
import ru.bellevio.epg.source.EpgSource;
import ru.bellevio.lib.playlist.Channel;
import ru.bellevio.tvg.model.Program;

/**
 * Keeps the current programme of every row of a channel list. Entries are read in the background
 * when the source is set, after each guide update while the source has channels, and every minute
 * while started; the listener hears of each new set on the main thread.
 */
public final class EpgManager
{
    public interface Listener
    {
        void onEpgUpdated();
    }

    /**
     * Delay in milliseconds (one minute) between loads while started.
     */
    private static final long REFRESH_PERIOD = 60 * 1000;
    /**
     * Static, so every EpgManager shares one worker and their loads run one at a time in
     * submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Listener listener;
    /**
     * The main looper runs the observer callbacks, the refresh ticks and the publishing of
     * results.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EpgSource source = EpgSource.DEFAULT;
    /**
     * Keyed by position in the source's channel array. Positions without a current programme have
     * no key, so getEntry returns null for them.
     */
    private SparseArray<EpgEntry> entries = new SparseArray<>();
    /**
     * Keeps a second start from posting refresh again, which would run two loops.
     */
    private boolean started;

    private final Runnable refresh = new Runnable()
    {
        @Override
        public void run()
        {
            load();
            // Reposting after each tick keeps the loop going until stop removes the pending post.
            handler.postDelayed(this, REFRESH_PERIOD);
        }
    };

    private final ContentObserver observer = new ContentObserver(handler)
    {
        @Override
        public void onChange(boolean selfChange)
        {
            // Programs uri is registered with notifyForDescendants set to true, so any change
            // under it reloads every channel.
            load();
        }
    };

    public EpgManager(Context context, Listener listener)
    {
        // Keeping the application context means background tasks holding this manager do not hold
        // the caller's Context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void setSource(EpgSource source)
    {
        this.source = source;
        // Cleared at once, so getEntry shows nothing from the old list until the new load is
        // published.
        entries = new SparseArray<>();
        // Unregistering first keeps the observer registered at most once. A source without
        // channels gets no observer.
        context.getContentResolver().unregisterContentObserver(observer);
        if (source.getChannels().length > 0)
            context.getContentResolver().registerContentObserver(
                    ProgramsContract.getProgramsUri(), true, observer);
        load();
    }

    public void start()
    {
        if (started)
            return;
        started = true;
        // The first load runs at once, and the following ones run every REFRESH_PERIOD.
        handler.post(refresh);
    }

    public void stop()
    {
        started = false;
        // Only the pending tick is removed. A load already queued still publishes.
        handler.removeCallbacks(refresh);
    }

    /**
     * The entry of a list position, or null when its channel has no current programme.
     */
    public EpgEntry getEntry(int position)
    {
        return entries.get(position);
    }

    private void load()
    {
        // Captured so that the main-thread check below can compare it by identity with whatever
        // source is current then.
        final EpgSource loading = source;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final SparseArray<EpgEntry> loaded = readEntries(loading.getChannels());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A result for a replaced source is dropped.
                        if (source == loading) {
                            entries = loaded;
                            listener.onEpgUpdated();
                        }
                    }
                });
            }
        });
    }

    private SparseArray<EpgEntry> readEntries(Channel[] channels)
    {
        SparseArray<EpgEntry> result = new SparseArray<>();
        // One timestamp serves all channels, so every entry in a set refers to the same moment.
        long now = System.currentTimeMillis();
        for (int i = 0; i < channels.length; i++) {
            // Null channels and channels TvgChannels cannot match are skipped and get no entry.
            Long channelId = channels[i] != null
                    ? TvgChannels.getInstance(context).findChannelId(channels[i]) : null;
            if (channelId == null)
                continue;
            // Stored guide times are unshifted, so the query uses now minus the shift and adds the
            // shift back to the found times. With a shift of 3,600,000 and now 12:00, the query
            // asks for 11:00, and a programme stored as 10:30–11:30 is shown as 11:30–12:30.
            long shift = TvgManager.getInstance(context).getTimeShift(channels[i]);
            String time = String.valueOf(now - shift);
            // start <= time < end, so a programme that ends exactly now is not matched.
            Cursor cursor = context.getContentResolver().query(ProgramsContract.getProgramsUri(),
                    new String[] {"title", "start_time", "end_time"},
                    "channel_id=? AND start_time<=? AND end_time>?",
                    new String[] {String.valueOf(channelId), time, time}, null);
            if (cursor == null)
                continue;
            try {
                // Only the first row counts. No sort order is given, so when programmes overlap
                // the provider decides which one that is.
                if (cursor.moveToFirst())
                    result.put(i, new EpgEntry(new Program(cursor.getString(0),
                            cursor.getLong(1) + shift, cursor.getLong(2) + shift)));
            } finally {
                // Closed in finally even when building the Program throws.
                cursor.close();
            }
        }
        return result;
    }
}
