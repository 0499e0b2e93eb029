package ru.bellevio.android.iptv.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ru.bellevio.android.iptv.common.ScheduleFragment;
import ru.bellevio.android.iptv.common.util.ThemeHelper;

public class ScheduleActivity extends AdsSinglePaneActivity {

    public static void start(Activity context, String name, long id) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        Intent current = context.getIntent();
        // All extras of the caller's intent are carried over, including those shouldShowAds reads.
        // Title and "_id" are put afterwards, so they replace any copied values under the same
        // keys.
        intent.putExtras(current);
        intent.putExtra(Intent.EXTRA_TITLE, name);
        intent.putExtra("_id", id);
        context.startActivity(intent);
    }

    @Override
    protected final Fragment createContentFragment() {
        return new ScheduleFragment();
    }

    @Override
    public final void applyTheme() {
        ThemeHelper.applyDarkTheme(this);
    }
}
