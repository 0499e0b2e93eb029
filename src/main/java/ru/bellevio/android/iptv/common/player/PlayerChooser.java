package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.ChannelExtras;

/**
 * Plays channels in an external player when the in-app player is turned off in the settings.
 */
public final class PlayerChooser {

    private PlayerChooser() {
    }

    /**
     * Starts the streaming player chosen in the settings, or lets the user pick one when none is
     * (an empty package counts as none).
     * Returns false, starting nothing, while the in-app player is on.
     */
    public static boolean handle(Activity activity, Uri uri, ChannelExtras extras) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (preferences.isInternalPlayer()) {
            return false;
        }
        Intent intent = extras.putInto(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*"));
        String player = preferences.getStreamingPlayer();
        if (player != null && !player.isEmpty()) {
            intent.setPackage(player);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        activity.startActivity(intent);
        return true;
    }
}
