package ru.bellevio.android.iptv.common.util;

import android.view.KeyEvent;

/**
 * Which d-pad keys switch channels in the player while its controls are hidden. value is the
 * preference value of "dpad_switch_channels".
 */
public enum KeyMappingMode {
    /** Down plays the next channel, up the previous one. */
    DOWN_UP("down_up"),
    /** Up plays the next channel, down the previous one. */
    UP_DOWN("up_down"),
    DISABLED("disabled");

    private final String value;

    KeyMappingMode(final String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * @return DOWN_UP for an unknown value.
     */
    public static KeyMappingMode fromValue(final String value) {
        for (KeyMappingMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return DOWN_UP;
    }

    /**
     * @return TRUE for a key that plays the next channel, FALSE for the previous one, null for a
     * key that does not switch channels. Channel up/down keys switch in every mode but DISABLED.
     */
    public final Boolean isNextKey(final int keyCode) {
        if (this == DISABLED) {
            return null;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
                return Boolean.TRUE;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                return Boolean.FALSE;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return this == DOWN_UP;
            case KeyEvent.KEYCODE_DPAD_UP:
                return this == UP_DOWN;
            default:
                return null;
        }
    }
}
