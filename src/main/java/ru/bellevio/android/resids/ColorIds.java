package ru.bellevio.android.resids;

/**
 * Constant color id. As a static final int it is inlined at compile time, so users must be
 * recompiled after a change.
 */
public final class ColorIds {

    public static final int colorAccent = 2131099714;
}
