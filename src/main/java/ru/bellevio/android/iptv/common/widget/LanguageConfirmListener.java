/*
 * Positive-button handler of the language restart dialog: it saves the chosen language under
 * "language" in the default preferences, then has the picker restart the app.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class LanguageConfirmListener implements DialogInterface.OnClickListener {
	final LocalePicker picker;
	final Context context;
	final String language;

	LanguageConfirmListener(LocalePicker picker, Context context,
			String language) {
		this.picker = picker;
		this.context = context;
		this.language = language;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, which matters because restartApp ends the process with
		// System.exit right after and could lose a pending apply.
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putString("language", language)
				.commit();

		picker.restartApp(this.context);
	}
}
