package ru.bellevio.android.player.libvlc;

import ru.bellevio.common.function.Callback;

/**
 * Plays the channel with the typed number, if the list has it.
 */
final class NumberInputTask implements Callback {
    final VlcVideoActivity activity;
    final int number;

    NumberInputTask(VlcVideoActivity activity, int number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void call(Object adapter) {
        activity.controllerFragment.getChannelsListFragment().playChannel(number);
    }
}
