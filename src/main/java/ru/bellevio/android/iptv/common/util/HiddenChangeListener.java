package ru.bellevio.android.iptv.common.util;

/**
 * Marks child fragments that receive {@code onHiddenChanged} when an ancestor fragment is shown or hidden.
 */
public interface HiddenChangeListener {
}
