/*
 * Shows the program schedule of one channel in an EpgFragment with a dark theme, and with ads when
 * they are allowed. start forwards the caller's extras plus the channel title and id. onCreate
 * then publishes them as a ChannelEpg in the EpgViewModel.
 */
package ru.bellevio.android.iptv.core;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.bellevio.android.iptv.common.tvg.ChannelEpg;
import ru.bellevio.android.iptv.common.tvg.EpgViewModel;
import ru.bellevio.android.iptv.common.util.ThemeHelper;
import ru.bellevio.android.player.epg.EpgFragment;

public class ScheduleActivity extends AdsSinglePaneActivity {

    public static void start(Activity context, String name, long id) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        Intent current = context.getIntent();
        // The current extras are copied first so the caller's launch extras carry over, and the
        // title and _id added afterwards overwrite any copies.
        intent.putExtras(current);
        intent.putExtra(Intent.EXTRA_TITLE, name);
        intent.putExtra("_id", id);
        context.startActivity(intent);
    }

    /**
     * The schedule (EpgFragment) shows the channel of the intent's "_id" and title, also when
     * restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelEpg epg = new ChannelEpg();
        // A missing _id gives -1.
        epg.channelId = getIntent().getLongExtra("_id", -1);
        epg.channelName = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        setTitle(epg.channelName);
        ViewModelProviders.of(this).get(EpgViewModel.class).channelEpg.setValue(epg);
    }

    @Override
    protected final Fragment createFragment() {
        return new EpgFragment();
    }

    @Override
    public final void applyTheme() {
        ThemeHelper.applyDarkTheme(this);
    }
}
