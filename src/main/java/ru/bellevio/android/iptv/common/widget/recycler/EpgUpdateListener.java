package ru.bellevio.android.iptv.common.widget.recycler;

import ru.bellevio.android.iptv.common.tvg.EpgManager;

/**
 * Rebinds the rows of a TvgAdapter when its guide entries change and runs its posted actions.
 */
final class EpgUpdateListener implements EpgManager.Listener
{
    private final TvgAdapter<?> adapter;

    EpgUpdateListener(TvgAdapter<?> adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onEpgUpdated()
    {
        adapter.notifyDataSetChanged();
        for (Runnable runnable : adapter.runnables)
            runnable.run();
    }
}
