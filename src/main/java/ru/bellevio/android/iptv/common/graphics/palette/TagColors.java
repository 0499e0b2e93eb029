package ru.bellevio.android.iptv.common.graphics.palette;

import android.graphics.Color;

/**
 * Background colours of tag chips: the same tag always gets the same dark colour, so white text
 * stays readable.
 */
public final class TagColors
{
    private TagColors()
    {
    }

    public static int getColor(String tag)
    {
        float hue = (tag.hashCode() & 0x7fffffff) % 360;
        return Color.HSVToColor(new float[] {hue, 0.6f, 0.5f});
    }
}
