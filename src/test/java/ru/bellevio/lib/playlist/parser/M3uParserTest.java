/*
 * Tests how the M3U parser reads header guide URLs and channel entries, and which texts it
 * rejects. parse runs a fresh parser over a string. describe joins each parsed channel's fields
 * with pipes, so a whole playlist is checked by one string comparison.
 */
package ru.bellevio.lib.playlist.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The M3U rules the playlist load rests on. */
public class M3uParserTest {

    private static M3uParser parse(String text) throws IOException {
        M3uParser parser = new M3uParser();
        parser.parse(new StringReader(text));
        return parser;
    }

    private static List<String> describe(M3uParser parser) {
        List<String> channels = new ArrayList<>();
        for (ParsedChannel c : parser.getChannels()) {
            // The field order is number, name, URL, category, tvg id, tvg name, logo, shift;
            // absent fields print as null.
            channels.add(c.getNumber() + "|" + c.getName() + "|" + c.getUrl() + "|" + c.getCategory()
                    + "|" + c.getTvgId() + "|" + c.getTvgName() + "|" + c.getLogo() + "|" + c.getTvgShift());
        }
        return channels;
    }

    @Test
    public void headerAttributesNamesAndNumbers() throws IOException {
        // The input begins with a byte order mark and ends lines with CRLF, and the parse must
        // still succeed.
        M3uParser parser = parse("\uFEFF#EXTM3U url-tvg=\"http://127.0.0.1/a.xml, http://127.0.0.1/b.xml,\""
                + " x-tvg-url=\"http://127.0.0.1/c.xml\"\r\n"
                + "#EXTINF:-1 tvg-id=\"one.id\" tvg-name=\"One, HD\" tvg-logo=\"http://127.0.0.1/1.png\""
                + " group-title=\"News\" tvg-shift=\"-2\",First, the news\r\n"
                + "http://127.0.0.1/1\r\n"
                + "http://127.0.0.1/2\r\n"
                + "\r\n# a comment\r\n"
                + "#EXTINF:-1 TVG-ID=\"three\" tvg-shift=\"x\" group-title=\"\",\r\n"
                + "http://127.0.0.1/3\r\n");

        // The url-tvg value splits on commas, trimming spaces, and its trailing comma adds no
        // entry; x-tvg-url is appended after it.
        assertEquals("[http://127.0.0.1/a.xml, http://127.0.0.1/b.xml, http://127.0.0.1/c.xml]",
                parser.getTvgUrls().toString());
        // The bare URL becomes channel 2, named by its URL. TVG-ID matches in upper case,
        // tvg-shift "x" reads as 0, an empty group-title becomes null, and a name keeps commas
        // after its first.
        assertEquals("[1|First, the news|http://127.0.0.1/1|News|one.id|One, HD|http://127.0.0.1/1.png|-2, "
                        + "2|http://127.0.0.1/2|http://127.0.0.1/2|null|null|null|null|0, "
                        + "3|http://127.0.0.1/3|http://127.0.0.1/3|null|three|null|null|0]",
                describe(parser).toString());
    }

    @Test
    public void onlyATextStartingWithAnM3uTagIsAPlaylist() throws IOException {
        // An EXTINF first line without an EXTM3U header is still accepted.
        assertEquals("[1|A|http://127.0.0.1/a|null|null|null|null|0]",
                describe(parse("#EXTINF:-1,A\nhttp://127.0.0.1/a")).toString());
        assertEquals(0, parse("#EXTM3U\n").getChannels().size());

        // Each of these texts must throw InvalidFormatException: HTML with the tag later on, empty
        // text and whitespace only.
        for (String text : new String[]{"<html><body>#EXTM3U</body></html>", "", " \n\n"}) {
            try {
                parse(text);
                fail("parsed: " + text);
            } catch (InvalidFormatException expected) {
                // the load reports it as an invalid file format
            }
        }
    }
}
