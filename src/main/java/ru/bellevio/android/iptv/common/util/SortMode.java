package ru.bellevio.android.iptv.common.util;

/**
 * Order of the channel lists. AppPreferences persists the ordinal, so new constants belong at the
 * end only.
 */
public enum SortMode {
    Number("number"),
    Name("name COLLATE NOCASE");

    private final String sortOrder;

    SortMode(final String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * @return the ORDER BY clause of the channel query.
     */
    public final String getSortOrder() {
        return sortOrder;
    }
}
