/*
 * Holds one channel's identity and stream data and serves it through Channel and its own getters.
 * Number, name, url, group and the tvg fields are final and set by the constructor, while logo and
 * user agent can be set afterwards. M3uParser builds each instance with the constructor and then
 * calls both setters with the playlist's values.
 */
package ru.bellevio.lib.playlist.parser;

import ru.bellevio.lib.playlist.Channel;

/**
 * A channel read from a playlist, or from the channels table.
 */
public class ParsedChannel implements Channel {

    private final int number;
    private final String name;
    private final String url;
    private final String category;
    private final String tvgId;
    private final String tvgName;
    /**
     * Hours as given by the caller; M3uParser passes 0 when tvg-shift is absent or not a number.
     */
    private final int tvgShift;
    /**
     * The only mutable fields; both stay null until a setter is called, and M3uParser passes null
     * when the playlist gives no value.
     */
    private String logo;
    private String userAgent;

    public ParsedChannel(final int number, final String name, final String url,
                         final String category, final String tvgId, final String tvgName,
                         final int tvgShift, final boolean radio) {
        this.number = number;
        this.name = name;
        this.url = url;
        this.category = category;
        this.tvgId = tvgId;
        this.tvgName = tvgName;
        this.tvgShift = tvgShift;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the group (group-title), or null.
     */
    public String getCategory() {
        return category;
    }

    @Override
    public String getTvgId() {
        return tvgId;
    }

    @Override
    public String getTvgName() {
        return tvgName;
    }

    @Override
    public int getTvgShift() {
        return tvgShift;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }

    /**
     * @return the user agent the stream must be opened with, or null.
     */
    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }
}
