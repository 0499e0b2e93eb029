package ru.bellevio.lib.playlist;

/**
 * A playlist channel as the EPG sees it: its number, its name and the tvg attributes that link it
 * to a guide.
 */
public interface Channel {

    int getNumber();

    String getName();

    String getTvgId();

    String getTvgName();

    /**
     * @return the guide time shift in hours.
     */
    int getTvgShift();
}
