/*
 * Applies the language saved under the "language" key in the default preferences to a Context, and
 * builds display names for the language list. wrapContext parses a saved id such as "ru" or
 * "en_US" into a Locale. Unless the id is "default", it makes that Locale the JVM default and
 * returns a context that carries it. getLanguageNames looks each preference entry up in the
 * resource tables first and falls back to the locale's own display name.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import ru.bellevio.core.util.StringUtils;
import ru.bellevio.android.iptv.common.ThemeValues;

public final class LocaleHelper {

    public static Context wrapContext(Context context, Configuration config) {

        Locale locale = getSavedLocale(context);

        return locale != null ? updateLocale(context, config, locale) : context;
    }

    /**
     * On Android N and later it returns a new configuration context and leaves the given one
     * untouched. Older versions update the shared Resources in place and return the same context.
     * In both cases Locale.setDefault changes the default for the whole process.
     */
    private static Context updateLocale(Context context, Configuration config, Locale locale) {

        Locale.setDefault(locale);

        Configuration configuration = new Configuration(config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLocale(locale);
        else
            //noinspection deprecation
            configuration.locale = locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.createConfigurationContext(configuration);
        else {
            Resources resources = context.getResources();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            return context;
        }
    }

    public static String getLanguagePreference(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("language", "default");
    }

    /**
     * keys and values are parallel arrays, and a matching key returns its listed name. Otherwise
     * the name comes from the locale itself: "en_US" gives "English (United States)" and "fr"
     * gives "Français". An id that parses to no locale, such as "", throws
     * IllegalArgumentException.
     */
    private static String getLanguageName(String locale,
                                          String[] keys,
                                          String[] values) {
        int i;

        for(i = 0; i < keys.length; i++)
            if (keys[i].equals(locale))
                return values[i];

        Locale loc = parseLocale(locale);

        if (loc == null)
            throw new IllegalArgumentException("Unknown locale " + locale);

        StringBuilder builder = new StringBuilder();

        appendCapitalized(builder, loc.getDisplayLanguage(loc));

        String country = loc.getDisplayCountry(loc);

        if (!StringUtils.isEmpty(country)) {
            builder.append(" (");
            appendCapitalized(builder, country);
            builder.append(')');
        }

        return builder.toString();
    }

    /**
     * Splits on underscores and uses at most two tokens. "pt_BR" becomes language pt and country
     * BR, and any third token is dropped. A string with no tokens, such as "___", returns null.
     */
    private static Locale parseLocale(String locale) {
        StringTokenizer tokenizer = new StringTokenizer(locale, "_");

        String language;
        if (tokenizer.hasMoreTokens()) {
            language = tokenizer.nextToken();
            Locale result;
            if (tokenizer.hasMoreTokens()) {
                String country = tokenizer.nextToken();
                result = new Locale(language, country);
            } else {
                result = new Locale(language);
            }
            return result;
        }
        return null;
    }

    /**
     * Upper-cases only the first character. Empty input appends nothing.
     */
    private static void appendCapitalized(StringBuilder sb, String str) {
        int length = str.length();

        if (length != 0) {
            sb.append(Character.toUpperCase(str.charAt(0)));
            sb.append(str.substring(1));
        }
    }

    /**
     * Returns one name per entry, in the same order, so the result lines up with the entries
     * array.
     */
    public static String[] getLanguageNames(Context context, CharSequence[] entries)
    {
        Resources res = context.getResources();

        String[] LOCALIZATIONS = res.getStringArray(ThemeValues.localizations);
        String[] LOCALIZATION_NAMES = res.getStringArray(ThemeValues.localization_names);

        List<String> l = new ArrayList<>(entries.length);

        for(int i = 0; i < entries.length; i++)
            l.add(getLanguageName(entries[i].toString(), LOCALIZATIONS, LOCALIZATION_NAMES));

        return l.toArray(new String[l.size()]);
    }

    public static Context wrapWithSavedLocale(Context context) {
        return wrapContext(context, context.getResources().getConfiguration());
    }

    private static Locale getSavedLocale(Context context) {

        String localeId = getLanguagePreference(context);

        // "default" returns null, so wrapContext returns the context unchanged.
        return "default".equals(localeId)
                ? null
                : parseLocale(localeId);
    }
}
