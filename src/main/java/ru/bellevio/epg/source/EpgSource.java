package ru.bellevio.epg.source;

import ru.bellevio.lib.playlist.Channel;

/**
 * The channels an EpgManager reads current programmes for, indexed by list position. A null slot
 * is a row without guide data.
 */
public class EpgSource
{
    /**
     * No channels, so no programmes.
     */
    public static final EpgSource DEFAULT = new EpgSource(new Channel[0]);

    private final Channel[] channels;

    public EpgSource(Channel[] channels)
    {
        this.channels = channels;
    }

    public final Channel[] getChannels()
    {
        return channels;
    }
}
