package ru.bellevio.android.iptv.common.util;

/**
 * How a stream is decoded. value is the integer stored in bundles and in
 * video_preferences.codec; saved numbers map back only through fromValue, so existing values must
 * not change.
 */
public enum VideoCodec {
    AUTO(0),
    HARDWARE(1),
    SOFTWARE(2);

    private final int value;

    VideoCodec(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return null for an unknown value.
     */
    public static VideoCodec fromValue(int value) {
        for (VideoCodec codec : values()) {
            if (codec.value == value) {
                return codec;
            }
        }
        return null;
    }

    public static VideoCodec getDefault() {
        return AUTO;
    }
}
