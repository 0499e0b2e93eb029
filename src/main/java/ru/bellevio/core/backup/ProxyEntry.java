/*
 * An immutable proxy record that ImportData reads from and writes to the backup JSON; name may be
 * null, and selected is false when the key is absent.
 */
package ru.bellevio.core.backup;

/**
 * A UDP proxy in a backup; selected marks the proxy in use.
 */
public final class ProxyEntry {

    private final String name;
    private final String host;
    private final int port;
    private final int type;
    private final boolean selected;

    /**
     * type is stored and written back as the same integer.
     */
    public ProxyEntry(final String name, final String host, final int port, final int type,
                      final boolean selected) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
