package ru.bellevio.android.iptv.common.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.util.InternalLauncher;
import ru.bellevio.android.iptv.common.util.LocaleHelper;

public class LocalePicker extends ListPreferenceWithValue {

	private OnPreferenceChangeListener onChangeListener;

	public LocalePicker(final Context context) {
		this(context, null);
	}

	public LocalePicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Entries given in XML are kept. Otherwise labels are built from the entry values.
		if (getEntries() == null || getEntries().length == 0) {
			setEntries(LocaleHelper.getLanguageNames(context, getEntryValues()));
		}
		// "default" is used when no language has been stored.
		setDefaultValue("default");

		this.onChangeListener = new LanguageChangeListener(this, context);
		setOnPreferenceChangeListener(this.onChangeListener);
	}

	// Asks for confirmation before applying the language and restarting the app
	static void showRestartDialog(final LocalePicker picker, final String language) {
		Context context = picker.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(AppStrings.restartConfirmMessage).setCancelable(false)
				.setPositiveButton(AppStrings.ok, new LanguageConfirmListener(picker, context, language))
				.setNegativeButton(AppStrings.cancel, new LanguageCancelListener(picker));
		builder.create().show();
	}

	protected void restartApp(final Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());

		// The launcher activity becomes the root of a fresh task. System.exit then ends this
		// process, so the new language applies from a clean start. Without a launcher activity
		// the process only ends.
		if (intent != null) {
			ComponentName componentName = intent.getComponent();
			Intent mainIntent = Intent.makeRestartActivityTask(componentName);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			InternalLauncher.startInternalActivity(context, mainIntent);
		}
		System.exit(0);
	}
}
