package ru.bellevio.android.iptv.common.widget;

import android.content.DialogInterface;

/**
 * Closes the restart dialog; the stored language stays as it was.
 */
final class LanguageCancelListener implements DialogInterface.OnClickListener {
	LanguageCancelListener(LocalePicker picker) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
