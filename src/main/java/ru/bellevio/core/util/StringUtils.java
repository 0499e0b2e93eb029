package ru.bellevio.core.util;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return false when either argument is null.
     */
    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }
}
