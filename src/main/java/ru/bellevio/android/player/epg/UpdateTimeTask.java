/*
 * On the UI thread, sets the fragment's clock to now and rebinds the program rows of every day, so
 * progress bars and the current program follow the time.
 */
package ru.bellevio.android.player.epg;

final class UpdateTimeTask implements Runnable
{

    final EpgFragment fragment;

    UpdateTimeTask(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.lastUpdate = System.currentTimeMillis();

        ChannelGroupAdapter adapter = fragment.adapter;

        for (int i = 0; i < adapter.groups.length; i++) {
            ProgramAdapter groupAdapter = adapter.groups[i];
            // Null slots are skipped, so only built day adapters are refreshed.
            if (groupAdapter == null)
                continue;

            groupAdapter.notifyDataSetChanged();
        }

    }

}
