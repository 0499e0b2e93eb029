package ru.bellevio.android.iptv.common.util;

/**
 * Channel titles with the channel number in front of the name.
 */
public final class ChannelTitles {

    /**
     * For example 5 and "News" give "5. News".
     */
    public static String format(int number, String name) {
        return number + ". " + name;
    }
}
