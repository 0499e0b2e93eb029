/*
 * Wraps the throwable that ended a load; toString gives its message, or the throwable's own text
 * when that message is null.
 */
package ru.bellevio.android.iptv.common.loader;

/**
 * Why a load failed.
 */
public class LoadError {

    private final Throwable cause;

    LoadError(final Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return cause.getMessage() != null ? cause.getMessage() : cause.toString();
    }
}
