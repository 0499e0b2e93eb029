package ru.bellevio.android.resids;

/**
 * Constant menu id. As a static final int it is inlined at compile time, so users must be
 * recompiled after a change.
 */
public final class MenuIds {
    public static final int menuMain = 2131820546;
}
