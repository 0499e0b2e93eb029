package ru.bellevio.android.iptv.common.tvg;

import ru.bellevio.tvg.model.Program;

/**
 * The programme airing on one channel row when the entry was loaded.
 */
public final class EpgEntry
{
    private final Program program;

    public EpgEntry(Program program)
    {
        this.program = program;
    }

    public Program getCurrentProgram()
    {
        return program;
    }

    /**
     * Progress of the current programme now, from 0 to 1000.
     */
    public int getProgress()
    {
        return program.getProgress(System.currentTimeMillis(), 1000);
    }
}
