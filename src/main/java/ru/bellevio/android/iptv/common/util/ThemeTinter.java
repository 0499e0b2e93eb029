/*
 * Resolves the theme's tint and accent colour attributes from a themed Context and applies them to
 * drawables, menu icons, images and progress bars. The public methods resolve a colour once and
 * pass it to private helpers that wrap and tint each drawable. Progress bars are instead tinted
 * layer by layer with colour filters. The static attribute array and TypedValue are scratch
 * storage shared by every call.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ru.bellevio.android.resids.ColorIds;
import ru.bellevio.android.resids.DrawableIds;

/**
 * Tints controls of the interface according to the current theme.
 */
public final class ThemeTinter {

    /**
     * One-slot attribute list that resolveColorAttr overwrites on each call.
     */
    private static final int[] tintAttrs = new int[1];
    /**
     * Used by tintProgressBar to read the theme's disabledAlpha.
     */
    private static final TypedValue tmpValue = new TypedValue();

    /**
     * Changes only the alpha channel. An opaque colour (alpha 255) with factor 0.3 gets alpha
     * round(76.5) = 77, and its RGB stays the same.
     */
    private static int withAlpha(int color, float alphaFactor) {
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaFactor));
    }

    /**
     * Reads one colour attribute from the context's theme. A missing attribute gives 0, which is
     * transparent black. The TypedArray is recycled in finally, after the return value has been
     * read.
     */
    @ColorInt
    private static int resolveColorAttr(@NonNull Context themedContext, int colorAttr) {
        tintAttrs[0] = colorAttr;
        TypedArray a = themedContext.obtainStyledAttributes(null, tintAttrs);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * DrawableCompat.wrap may return a new wrapper, so callers must use the returned drawable. The
     * icon is mutated so the tint does not spread to other users of the same cached drawable
     * state.
     */
    private static Drawable tintDrawable(Drawable icon, int color) {
        Drawable result = DrawableCompat.wrap(icon);
        icon.mutate();
        DrawableCompat.setTint(result, color);
        return result;
    }

    public static Drawable tintDrawableWithTheme(Drawable icon, Context themedContext) {
        return tintDrawable(icon, resolveColorAttr(themedContext, ColorIds.tint_color));
    }

    /**
     * Tints only the menu's direct items; submenus of those items are not visited.
     */
    private static void tintMenu(Menu menu, @ColorInt int color) {
        for(int i = 0; i < menu.size(); i++) {
            tintMenuItem(menu.getItem(i), color);
        }
    }

    public static void tintMenuWithTheme(Menu menu, Context themedContext) {
        tintMenu(menu, resolveColorAttr(themedContext, ColorIds.tint_color));
    }

    private static void tintMenuItem(MenuItem item, @ColorInt int color) {
        Drawable icon = item.getIcon();
        if (icon != null)
            item.setIcon(tintDrawable(icon, color));
    }

    /**
     * The item's own icon takes its colour from menuContext, while the direct items of its submenu
     * take theirs from actionViewContext.
     */
    public static void tintMenuItemWithTheme(
            MenuItem item, Context menuContext, Context actionViewContext) {

        //Update menu item drawable
        @ColorInt
        int iconColor = resolveColorAttr(menuContext, ColorIds.tint_color);
        tintMenuItem(item, iconColor);

        SubMenu subMenu = item.getSubMenu();
        if (subMenu != null)
            tintMenu(subMenu, resolveColorAttr(actionViewContext, ColorIds.tint_color));
    }

    /**
     * Lollipop and later, outside TV mode, get item_background; older devices and TV mode get the
     * legacy background.
     */
    public static void setThemedBackground(View view, Context context) {
        view.setBackgroundResource(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && !AppPreferences.getInstance(context).isTvMode()
                ? DrawableIds.item_background
                : DrawableIds.item_background_legacy);
    }

    /**
     * The ImageView must already hold a drawable, which the tinted wrapper replaces.
     */
    public static void tintImage(ImageView imageView) {
        imageView.setImageDrawable(tintDrawableWithTheme(
                imageView.getDrawable(), imageView.getContext()));
    }

    public static void tintProgressBar(ProgressBar progressBar) {
        Drawable drawable = progressBar.getProgressDrawable();
        Context context = progressBar.getContext();

        // Only layered progress drawables are tinted; any other kind is left unchanged.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            @ColorInt
            int progressColor = resolveColorAttr(context, ColorIds.tint_color);
            @ColorInt
            int secondaryProgressColor = resolveColorAttr(context, ColorIds.accent_color);
            float backgroundAlpha;
            // disabledAlpha is a fraction that fades two layers. The background gets the tint
            // colour faded, the secondary-progress layer gets the accent colour faded, and the
            // progress layer gets the full accent colour.
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tmpValue, true);
            backgroundAlpha = tmpValue.getFloat();
            setFilter(layers.findDrawableByLayerId(android.R.id.background),
                    withAlpha(progressColor, backgroundAlpha));
            setFilter(layers.findDrawableByLayerId(android.R.id.secondaryProgress),
                    withAlpha(secondaryProgressColor, backgroundAlpha));
            setFilter(layers.findDrawableByLayerId(android.R.id.progress), secondaryProgressColor);
        }
    }

    /**
     * A missing layer (null) is skipped. SRC_IN keeps the layer's shape and replaces its colour.
     */
    private static void setFilter(Drawable background, @ColorInt int progressColor) {

        if (background != null)
            background.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(
                    progressColor, PorterDuff.Mode.SRC_IN));
    }
}
