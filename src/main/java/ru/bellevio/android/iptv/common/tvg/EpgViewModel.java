package ru.bellevio.android.iptv.common.tvg;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Guide state shared by an activity and its fragments. A non-null channelEpg shows that channel's
 * guide; selectedDay is the noon of the chosen day, selectedProgram the expanded row of that day.
 */
public final class EpgViewModel extends ViewModel
{
    public final MutableLiveData<ChannelEpg> channelEpg = new MutableLiveData<>();
    public long selectedDay = -1;
    public int selectedProgram = -1;

    public boolean isEpgShown()
    {
        return channelEpg.getValue() != null;
    }

    /**
     * True while the guide takes the keys, i.e. while it is shown.
     */
    public boolean isProgramActive()
    {
        return isEpgShown();
    }

    /**
     * Hides the guide and collapses its program. Returns whether it was shown.
     */
    public boolean closeProgram()
    {
        boolean shown = isEpgShown();
        if (shown)
            channelEpg.setValue(null);
        selectedProgram = -1;
        return shown;
    }
}
