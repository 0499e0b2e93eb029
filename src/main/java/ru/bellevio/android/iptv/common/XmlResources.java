/*
 * Holds the resource id of the parental control preference screen for code in the common package.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * Preference screen ids.
 */
public final class XmlResources {

    /**
     * Private: the class only holds a constant.
     */
    private XmlResources() {
    }

    public static final int parental_control_preferences = R.xml.parental_control_preferences;
}
