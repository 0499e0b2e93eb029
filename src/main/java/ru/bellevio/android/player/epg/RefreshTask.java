/*
 * Runs on the scheduler thread and hands UpdateTimeTask to the UI thread, because views may only
 * be touched there.
 */
package ru.bellevio.android.player.epg;

final class RefreshTask implements Runnable
{
    final EpgFragment fragment;

    RefreshTask(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.getActivity().runOnUiThread(new UpdateTimeTask(fragment));
    }
}
