/*
 * A ListPreference whose summary shows the label of the selected entry, refreshed whenever the
 * view binds and whenever a value is set.
 */
package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ListPreferenceWithValue extends ListPreference {
	public ListPreferenceWithValue(final Context context) {
		super(context);
	}

	public ListPreferenceWithValue(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	private CharSequence getCurrentEntry() {
		String currentValue = getValue();

		int index = findIndexOfValue(currentValue);

		// A value missing from the entry values is logged and then shown as the first entry.
		if (index == -1) {
			Log.e(getClass().getSimpleName(), "Can't find value " + currentValue);
			index = 0;
		}

		return getEntries()[index];
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		setSummary(getCurrentEntry());
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);

		// Refreshing here makes the summary follow each change, including changes made while the
		// row is already on screen.
		setSummary(getCurrentEntry());
	}
}
