package ru.bellevio.android.resids;

/**
 * Constant layout id. As a static final int it is inlined at compile time, so users must be
 * recompiled after a change.
 */
public final class LayoutIds {
    public static final int layoutMain = 2131492869;
}
