package ru.bellevio.android.resids;

/**
 * Constant attribute ids. As static final ints they are inlined where used, so users must be
 * recompiled after a change.
 */
public final class AttrIds {
    public static final int attrBanner = 2130968579;
    public static final int attrTitle = 2130968877;
    public static final int attrIcon = 2130968931;

}
