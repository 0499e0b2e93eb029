/*
 * Public constant holding the player preferences XML resource id.
 */
package ru.bellevio.android.resids;

import ru.bellevio.android.R;

/**
 * Preference screen ids.
 */
public final class XmlIds {
    public static final int playerPreferences = R.xml.player_preferences;
}
