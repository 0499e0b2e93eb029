package ru.bellevio.core.backup;

/**
 * A playlist of the history in a backup.
 */
public final class PlaylistEntry {

    private final String name;
    private final String url;
    private final long accessTime;

    public PlaylistEntry(final String name, final String url, final long accessTime) {
        this.name = name;
        this.url = url;
        this.accessTime = accessTime;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the last access time, ms since the epoch.
     */
    public long getAccessTime() {
        return accessTime;
    }
}
