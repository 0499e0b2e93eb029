package ru.bellevio.android.iptv.common.util;

/**
 * Orientation of the video player. value is the preference value of "video_screen_orientation".
 */
public enum ScreenOrientation {
    Landscape("landscape"),
    /** Follows the sensor. */
    Auto("auto");

    private final String value;

    ScreenOrientation(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * @return null for an unknown value.
     */
    public static ScreenOrientation fromValue(final String value) {
        for (ScreenOrientation orientation : values()) {
            if (orientation.value.equals(value)) {
                return orientation;
            }
        }
        return null;
    }
}
