package ru.bellevio.android.iptv.common.tvg;

/**
 * The channel whose guide is shown: its row id in the channels table, its number and its name.
 */
public final class ChannelEpg
{
    public long channelId;
    public int channelNumber;
    public String channelName;
}
