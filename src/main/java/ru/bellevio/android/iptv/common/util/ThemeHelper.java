/*
 * Manages the app theme through two default-preference keys: "theme" holds the user's choice and
 * "active_theme" holds the theme actually applied. applyThemeChange copies a changed choice into
 * active_theme and restarts the activity. applyTheme and applyDarkTheme set the light or dark
 * style that matches active_theme on a context. Both keys default to the theme_default string.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.ThemeIds;

public class ThemeHelper {

    private static final String TAG = ThemeHelper.class.getSimpleName();

    private static String getActiveTheme(SharedPreferences prefs, String defaultValue) {
        return prefs.getString("active_theme", defaultValue);
    }

    /**
     * Restarts the activity with its own intent, so its extras carry over, and marks the launch as
     * internal through InternalLauncher. Nothing happens when the choice already equals the active
     * theme, as on the restarted instance.
     */
    public static void applyThemeChange(final Activity activity)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String defaultTheme = activity.getString(AppStrings.theme_default);
        String theme = prefs.getString(
                "theme",
                defaultTheme);

        if (!theme.equals(getActiveTheme(prefs, defaultTheme))) {

            // Written before the restart, so the new instance's applyTheme reads the new value and
            // this check does not fire again.
            prefs.edit().putString("active_theme", theme).apply();
            activity.finish();
            Intent intent = activity.getIntent();
            intent.setClass(activity, activity.getClass());
            InternalLauncher.startInternalActivity(activity, intent);
        }
    }

    /**
     * If the active theme matches neither known name, the context's theme is left as it is.
     */
    public static void applyTheme(final Context context) {

        final String theme = getThemeName(context);
        final int activityTheme;

        if (theme.equals(context.getString(AppStrings.theme_default)))
            activityTheme = ThemeIds.app_theme_default;
        else if (theme.equals(context.getString(AppStrings.theme_alternate)))
            activityTheme = ThemeIds.app_theme_alternate;
        else
            return;

        context.setTheme(activityTheme);
    }

    /**
     * Uses the same mapping as applyTheme, but picks the dark variants.
     */
    public static void applyDarkTheme(final Context context) {

        final String theme = getThemeName(context);
        final int activityTheme;

        if (theme.equals(context.getString(AppStrings.theme_default)))
            activityTheme = ThemeIds.app_theme_default_dark;
        else if (theme.equals(context.getString(AppStrings.theme_alternate)))
            activityTheme = ThemeIds.app_theme_alternate_dark;
        else
            return;

        context.setTheme(activityTheme);
    }

    private static String getThemeName(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return getActiveTheme(prefs, context.getString(AppStrings.theme_default));
    }
}
