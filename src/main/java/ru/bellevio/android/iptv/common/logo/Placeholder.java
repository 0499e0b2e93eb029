/*
 * Draws a filled oval whose intrinsic width and height are 12 dp in pixels, rounded. Example:
 * density 2.0 gives 24 pixels, density 1.5 gives 18.
 */
package ru.bellevio.android.iptv.common.logo;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * The mark of a locked channel: a red dot.
 */
public final class Placeholder extends ShapeDrawable {

    public Placeholder(Context context) {
        super(new OvalShape());
        getPaint().setColor(0xFFE53935);
        final int size = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
    }
}
