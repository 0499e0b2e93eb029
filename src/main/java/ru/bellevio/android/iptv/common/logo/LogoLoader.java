package ru.bellevio.android.iptv.common.logo;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ru.bellevio.android.iptv.common.graphics.ImageLoaders;

/**
 * Loads channel logos into image views.
 */
public final class LogoLoader {

    private static LogoLoader instance;

    private final Picasso imageLoader;

    private LogoLoader(Context context) {
        imageLoader = ImageLoaders.get(context);
    }

    public static synchronized LogoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new LogoLoader(context);
        }
        return instance;
    }

    /**
     * Loads the logo url in the background; without a url the view is cleared, so a recycled
     * view never keeps another channel's logo.
     */
    public void load(String channelName, String logo, ImageView view) {
        view.setContentDescription(channelName);
        if (logo == null || logo.trim().isEmpty()) {
            imageLoader.cancelRequest(view);
            view.setImageDrawable(null);
        } else {
            imageLoader.load(logo).into(view);
        }
    }
}
