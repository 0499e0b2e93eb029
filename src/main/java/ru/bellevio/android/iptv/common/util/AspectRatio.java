/*
 * Lists four aspect-ratio modes, each with a fixed integer code and a string resource for its
 * label. fromValue turns a code back into its mode, getLabel resolves the label through a Context,
 * and current reads the default mode from AppPreferences.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;

import ru.bellevio.android.iptv.common.AppStrings;

public enum AspectRatio {
    BEST_FIT(0, AppStrings.aspect_ratio_best_fit),
    SURFACE_16_9(1, AppStrings.aspect_ratio_16_9),
    SURFACE_4_3(2, AppStrings.aspect_ratio_4_3),
    CROP(3, AppStrings.aspect_ratio_crop);

    private int value;
    private int labelRes;

    AspectRatio(int value, int labelRes) {

        this.value = value;
        this.labelRes = labelRes;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order. An unknown code such as 7 returns null, so callers must handle
     * that.
     */
    public static AspectRatio fromValue(int value) {
        for(int i = 0; i < values().length; i++)
        {
            if (values()[i].value == value)
                return values()[i];
        }
        return null;
    }

    public String getLabel(Context context) {
        return context.getString(labelRes);
    }

    public static AspectRatio current(Context context) {
        return AppPreferences.getInstance(context).getDefaultAspectRatio();
    }
}
