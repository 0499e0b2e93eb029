package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.util.ChannelExtras;

/**
 * Starts a channel in the preferred player when one was named, otherwise in the application's own
 * video activity. The channel travels as ChannelExtras extras.
 */
public final class PlayerLauncher {

    public static final PlayerLauncher INSTANCE = new PlayerLauncher();

    private String preferredPlayerPackage;

    private PlayerLauncher() {
    }

    /**
     * @param packageName the package of the player to use; null for the application's own.
     */
    public void setPreferredPlayerPackage(String packageName) {
        preferredPlayerPackage = packageName;
    }

    public void play(Activity activity, Uri uri, ChannelExtras extras) {
        Intent intent;
        if (preferredPlayerPackage != null) {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*").setPackage(preferredPlayerPackage);
        } else {
            intent = new Intent(activity, ((IptvApplication) activity.getApplication()).getVideoActivityClass()).setData(uri);
        }
        activity.startActivity(extras.putInto(intent));
    }
}
