/*
 * Public constants holding the toolbar and numpad dialog style resource ids.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

/**
 * Style ids.
 */
public final class StyleIds {
    public static final int toolbar = R.style.toolbar;
    public static final int numpadDialog = R.style.numpadDialog;
}
