package ru.bellevio.tvg.model;

/**
 * One programme of a guide: its title and its start and end times in epoch ms.
 */
public final class Program
{
    private final String title;
    private final long startTime;
    private final long endTime;

    public Program(String title, long startTime, long endTime)
    {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle()
    {
        return title;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    /**
     * Elapsed part of the programme at now, from 0 (not started) to max (ended).
     */
    public int getProgress(long now, int max)
    {
        if (endTime <= startTime)
            return now < startTime ? 0 : max;
        long progress = (now - startTime) * max / (endTime - startTime);
        return (int) Math.max(0, Math.min(max, progress));
    }
}
