package ru.bellevio.lib.playlist.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a tvg url list, as in the url-tvg attribute: urls separated by commas.
 */
public final class TvgUrlParser {

    private TvgUrlParser() {
    }

    /**
     * @return the trimmed non-empty urls; an empty list for null.
     */
    public static List<String> split(final String urls) {
        final List<String> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls.split(",")) {
                url = url.trim();
                if (!url.isEmpty()) {
                    list.add(url);
                }
            }
        }
        return list;
    }
}
