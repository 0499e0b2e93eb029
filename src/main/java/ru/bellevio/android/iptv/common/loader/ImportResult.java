/*
 * Holds two values fixed at construction and read back through first() and second(); ImportLoader
 * uses it for the failed flag and the warning list.
 */
package ru.bellevio.android.iptv.common.loader;

/**
 * A pair of results.
 */
public final class ImportResult<F, S> {

    private final F first;
    private final S second;

    public ImportResult(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }
}
