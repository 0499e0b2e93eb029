package ru.bellevio.android.iptv.common.graphics;

import android.content.Context;

import com.d.a.aj;

/**
 * The app's one image loader.
 */
public final class ImageLoaders {

    private static aj instance;

    public static synchronized aj get(Context context) {
        if (instance == null) {
            instance = new aj(context.getApplicationContext());
        }
        return instance;
    }
}
