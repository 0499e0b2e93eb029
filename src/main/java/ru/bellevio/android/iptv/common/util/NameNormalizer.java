package ru.bellevio.android.iptv.common.util;

import java.util.Locale;

/**
 * Normalizes channel names for search and for matching EPG channels: lower case, letters and
 * digits only, e.g. "First Channel-HD" gives "firstchannelhd". The result holds no GLOB
 * metacharacters, so it can be put in a GLOB pattern as it is.
 */
public final class NameNormalizer {

    private NameNormalizer() {
    }

    /**
     * @return null for null.
     */
    public static String normalize(final String name) {
        if (name == null) {
            return null;
        }
        final String lower = name.toLowerCase(Locale.ROOT);
        final StringBuilder builder = new StringBuilder(lower.length());
        for (int i = 0; i < lower.length(); i++) {
            final char c = lower.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
