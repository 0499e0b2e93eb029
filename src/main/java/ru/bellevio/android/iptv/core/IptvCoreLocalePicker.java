/*
 * A locale picker that restarts the app by relaunching ChannelsActivity with the intent it was
 * last started with. When no such intent was recorded, it falls back to the parent's restart.
 */
package ru.bellevio.android.iptv.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import ru.bellevio.android.iptv.common.util.InternalLauncher;
import ru.bellevio.android.iptv.common.widget.LocalePicker;

public class IptvCoreLocalePicker extends LocalePicker {

    public IptvCoreLocalePicker(Context context) {
        super(context);
    }

    public IptvCoreLocalePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void restartApp(Context context) {
        Intent intent = ChannelsActivity.launchIntent;
        if (intent != null) {
            // setFlags replaces any flags the stored intent had with CLEAR_TOP alone. The process
            // is then ended with System.exit after the launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            InternalLauncher.startInternalActivity(context, intent);
            System.exit(0);
        }
        else {
            super.restartApp(context);
        }
    }
}
