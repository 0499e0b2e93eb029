/*
 * A dialog preference that, once the user confirms, removes every stored custom icon through
 * CustomIconsStore and then shows a long toast; cancelling the dialog changes nothing.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.provider.CustomIconsStore;

public class ClearCustomIconsPreference extends DialogPreference {

    public ClearCustomIconsPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // A widget layout id of 0 leaves the row with no widget area beside its title.
        setWidgetLayoutResource(0);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            Context context = getContext();
            CustomIconsStore customIcons = new CustomIconsStore(context);
            customIcons.clearAll();
            Toast.makeText(context, AppStrings.custom_icons_cleared, Toast.LENGTH_LONG).show();
        }
    }
}
