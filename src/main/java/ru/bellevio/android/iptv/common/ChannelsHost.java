package ru.bellevio.android.iptv.common;

import ru.bellevio.android.iptv.common.dialog.DialogManager;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.common.widget.recycler.LogoListener;

/**
 * The activity that shows channel lists: the channel screens and the player. Channel list
 * fragments reach it through their activity.
 */
public interface ChannelsHost extends LogoListener {

    long getPlaylistId();

    void playChannel(String url, ChannelExtras extras, int position);

    /**
     * Opens the schedule of the channel with the given row id.
     */
    void openChannel(long channelId, int number, String name);

    boolean isContextMenuEnabled();

    boolean canCreateShortcut();

    void createShortcut(String channelName);

    /**
     * Toggles the parental lock of the channel at the position of the visible list.
     */
    void toggleParentControl(int position);

    void onParentControlChanged();

    DialogManager getDialogManager();

    long getCurrentChannelId();

    void showPlaylist(String url);

    void showCategory(String category);

    boolean isEpgShown();

    boolean isChannelListShown();
}
