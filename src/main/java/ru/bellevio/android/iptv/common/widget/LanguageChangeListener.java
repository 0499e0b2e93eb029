/*
 * Compares the picked language with the one LocaleHelper has stored, and opens LocalePicker's
 * restart dialog only when they differ.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.preference.Preference;

import ru.bellevio.android.iptv.common.util.LocaleHelper;

/**
 * A new language is not stored here: the restart dialog stores it when confirmed.
 */
final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
	final LocalePicker picker;
	final Context context;

	LanguageChangeListener(LocalePicker picker, Context context) {
		this.picker = picker;
		this.context = context;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String language = (String) newValue;
		if (!language.equals(LocaleHelper.getLanguagePreference(context))) {
			LocalePicker.showRestartDialog(picker, language);
		}
		// False makes the preference drop the value every time, including when no dialog opens.
		return false;
	}
}
