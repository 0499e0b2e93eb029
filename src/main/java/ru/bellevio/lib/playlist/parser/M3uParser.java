/*
 * Turns M3U text into an ordered list of ParsedChannel records and the guide urls named in the
 * header. parse reads line by line and keeps the attributes, name and user agent of the latest
 * #EXTINF or #EXTVLCOPT line as pending state. Each line that does not start with # turns that
 * state into a channel through addChannel and clears it. The header attributes go through
 * parseAttributes and TvgUrlParser.split into tvgUrls. Both lists are fields that are never
 * cleared, so a second parse call appends to them and its channel numbers continue after the first
 * call's.
 */
package ru.bellevio.lib.playlist.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an M3U playlist: the #EXTM3U header with its guide urls (url-tvg, x-tvg-url), then for
 * each stream an optional #EXTINF line (attributes tvg-id, tvg-name, tvg-logo, tvg-shift,
 * group-title, user-agent, then a comma and the name), optional #EXTVLCOPT:http-user-agent
 * and the url line. Channels are numbered from 1 in file order.
 */
public final class M3uParser {

    /**
     * Matches name="value" pairs whose name is word characters or dashes; the value cannot hold a
     * double quote, so group-title="a, b" yields a, b intact.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    private static final String VLC_USER_AGENT = "#EXTVLCOPT:http-user-agent=";

    /**
     * The getters return these same list objects, so callers see later parse results and any
     * change they make.
     */
    private final List<ParsedChannel> channels = new ArrayList<>();
    private final List<String> tvgUrls = new ArrayList<>();

    public List<ParsedChannel> getChannels() {
        return channels;
    }

    /**
     * @return the guide urls of the header.
     */
    public List<String> getTvgUrls() {
        return tvgUrls;
    }

    /**
     * @throws InvalidFormatException when the first line is neither #EXTM3U nor #EXTINF
     */
    public void parse(final Reader reader) throws IOException {
        final BufferedReader in = new BufferedReader(reader);
        // Becomes true at the first non-blank line, which must be the header or an #EXTINF, so a
        // playlist without the header is still accepted.
        boolean started = false;
        // Pending state for the entry being read; it applies to the next url line and is reset
        // after it, so a url with no #EXTINF before it gets no attributes and its url as name.
        Map<String, String> attributes = new HashMap<>();
        String name = null;
        String userAgent = null;
        String line;
        while ((line = in.readLine()) != null) {
            // Removes U+FEFF wherever it appears in the line, then trims, so a byte-order-marked
            // #EXTM3U still matches below.
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            if (!started) {
                if (!line.startsWith("#EXTM3U") && !line.startsWith("#EXTINF")) {
                    throw new InvalidFormatException("Not an M3U playlist");
                }
                started = true;
                // Only the header line is consumed here; a first-line #EXTINF falls through to the
                // entry handling below. url-tvg urls are added before x-tvg-url urls.
                if (line.startsWith("#EXTM3U")) {
                    final Map<String, String> header = parseAttributes(line);
                    tvgUrls.addAll(TvgUrlParser.split(header.get("url-tvg")));
                    tvgUrls.addAll(TvgUrlParser.split(header.get("x-tvg-url")));
                    continue;
                }
            }
            if (line.startsWith("#EXTINF")) {
                // The name starts after the first comma outside quotes. For #EXTINF:-1
                // tvg-id="x",News the attributes come from the part before the comma and the name
                // is News; with no comma, comma equals the length and the name is null.
                final int comma = findNameSeparator(line);
                attributes = parseAttributes(line.substring(0, comma));
                name = comma < line.length() ? line.substring(comma + 1).trim() : null;
                // The user-agent attribute is the default; an #EXTVLCOPT line later in the same
                // entry overrides it.
                userAgent = attributes.get("user-agent");
            } else if (line.startsWith(VLC_USER_AGENT)) {
                userAgent = line.substring(VLC_USER_AGENT.length()).trim();
            } else if (!line.startsWith("#")) {
                addChannel(line, name, attributes, userAgent);
                attributes = new HashMap<>();
                name = null;
                userAgent = null;
            }
        }
        // Reached when the input is empty or holds only blank lines.
        if (!started) {
            throw new InvalidFormatException("Empty playlist");
        }
    }

    private void addChannel(final String url, final String name,
                            final Map<String, String> attributes, final String userAgent) {
        // A missing or non-numeric tvg-shift such as "2h" gives 0, while "-3" gives -3.
        int tvgShift = 0;
        try {
            final String shift = attributes.get("tvg-shift");
            if (shift != null) {
                tvgShift = Integer.parseInt(shift.trim());
            }
        } catch (NumberFormatException e) {
            tvgShift = 0;
        }
        // The number is the list position, so the third url line gets 3; an empty or missing name
        // falls back to the url, and absent attributes become null.
        final ParsedChannel channel = new ParsedChannel(channels.size() + 1,
                name == null || name.isEmpty() ? url : name, url,
                attributes.get("group-title"), attributes.get("tvg-id"),
                attributes.get("tvg-name"), tvgShift, false);
        channel.setLogo(attributes.get("tvg-logo"));
        channel.setUserAgent(userAgent);
        channels.add(channel);
    }

    /**
     * @return the index of the first comma outside quotes, or the line length when none.
     */
    private static int findNameSeparator(final String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            final char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return i;
            }
        }
        return line.length();
    }

    /**
     * Attributes with an empty value are left out.
     */
    private static Map<String, String> parseAttributes(final String text) {
        final Map<String, String> attributes = new HashMap<>();
        final Matcher matcher = ATTRIBUTE.matcher(text);
        while (matcher.find()) {
            final String value = matcher.group(2).trim();
            if (!value.isEmpty()) {
                attributes.put(matcher.group(1).toLowerCase(), value);
            }
        }
        return attributes;
    }
}
