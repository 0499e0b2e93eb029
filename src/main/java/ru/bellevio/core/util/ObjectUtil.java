package ru.bellevio.core.util;

/**
 * Null-safe object comparison.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @return true when both are null or a equals b.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
