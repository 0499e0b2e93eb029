/*
 * Converts an HTML string to styled text. On Android M and later it returns Html.fromHtml's result
 * directly; on older versions it returns a copy with its links rewritten.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;

public final class UrlHelper {
    public static CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Html.fromHtml(html);
        else
        {
            // Below API 23 every URL span is replaced by a DefensiveURLSpan with the same bounds and flags
            SpannableString spanned = new SpannableString(Html.fromHtml(html));
            int length = spanned.length();

            // getSpans returns an array taken before the loop, so removing and adding spans inside
            // it does not disturb the iteration.
            for (URLSpan urlSpan: spanned.getSpans(0, length, URLSpan.class)) {
                // Start, end and flags are read before removeSpan, because a removed span no
                // longer reports a position.
                int start = spanned.getSpanStart(urlSpan);
                int end = spanned.getSpanEnd(urlSpan);
                int flags = spanned.getSpanFlags(urlSpan);
                spanned.removeSpan(urlSpan);
                spanned.setSpan(new DefensiveURLSpan(urlSpan.getURL()), start, end, flags);
            }

            return spanned;
        }
    }
}
