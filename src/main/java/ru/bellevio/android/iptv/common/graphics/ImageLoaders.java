/*
 * Keeps one Picasso instance for the whole process and creates it on the first request.
 */
package ru.bellevio.android.iptv.common.graphics;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The app's one image loader.
 */
public final class ImageLoaders {

    private static Picasso instance;

    /**
     * Synchronized so that two threads asking at once still create only one instance. The
     * application context is used so that the static field holds no activity.
     */
    public static synchronized Picasso get(Context context) {
        if (instance == null) {
            instance = Picasso.with(context.getApplicationContext());
        }
        return instance;
    }
}
