package ru.bellevio.core.backup;

/**
 * A guide (tvg) source in a backup: its url and whether it is used.
 */
public final class ChannelEntry {

    private final String url;
    private final boolean enabled;

    public ChannelEntry(final String url, final boolean enabled) {
        this.url = url;
        this.enabled = enabled;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
