package ru.bellevio.android.resids;

/**
 * Constant drawable id. As a static final int it is inlined at compile time, so users must be
 * recompiled after a change.
 */
public final class DrawableIds {
    public static final int drawableLogo = 2131230819;
}
