package ru.bellevio.android.iptv.common.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;

/**
 * From API 23 the Html.fromHtml result is returned unchanged; older versions go through the span
 * swap below.
 */
public final class UrlHelper {
    public static CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Html.fromHtml(html);
        else
        {
            // Below API 23 every URL span is replaced by a DefensiveURLSpan with the same bounds and flags
            SpannableString html2 = new SpannableString(Html.fromHtml(html));
            // This is the text length, so getSpans covers the whole text.
            int spans = html2.length();

            for (URLSpan urlSpan: html2.getSpans(0, spans, URLSpan.class)) {
                int start = html2.getSpanStart(urlSpan);
                int end = html2.getSpanEnd(urlSpan);
                int flags = html2.getSpanFlags(urlSpan);
                // Start, end and flags are read before removeSpan, since a removed span no longer
                // reports them.
                html2.removeSpan(urlSpan);
                html2.setSpan(new DefensiveURLSpan(urlSpan.getURL()), start, end, flags);
            }

            return html2;
        }
    }
}
