package ru.bellevio.android.resids;

/**
 * Constant string ids. As static final ints they are inlined where used, so users must be
 * recompiled after a change.
 */
public final class StringIds {
    public static final int stringAppName = 2131689669;
    public static final int stringAbout = 2131689856;
}
