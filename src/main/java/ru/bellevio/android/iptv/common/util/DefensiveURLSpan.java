package ru.bellevio.android.iptv.common.util;

import android.content.ActivityNotFoundException;
import android.text.style.URLSpan;
import android.view.View;

/**
 * URLSpan whose click does nothing when no app can open the link, instead of crashing.
 */
final class DefensiveURLSpan extends URLSpan {
    DefensiveURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        try {
            super.onClick(widget);
        } catch (ActivityNotFoundException e) {
            // No app handles the link.
        }
    }
}
