/*
 * Wraps a ChannelsHost and forwards each call unchanged except playChannel, which goes through
 * ParentalLockDialogHelper. A channel marked for parental control asks for the PIN while the lock
 * is active; a PlayChannelListener then repeats the play once the right PIN is entered.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;

import ru.bellevio.android.iptv.common.ChannelsHost;
import ru.bellevio.android.iptv.common.dialog.DialogManager;
import ru.bellevio.android.iptv.common.util.ChannelExtras;

/**
 * Passes every call to the host, but a locked channel plays only after the right PIN while
 * parental control is active. The host must be the activity.
 */
public final class ParentalControlChannelPlayDecorator implements ChannelsHost {

    private final ChannelsHost host;

    public ParentalControlChannelPlayDecorator(ChannelsHost host) {
        this.host = host;
    }

    @Override
    public void playChannel(String url, ChannelExtras extras, int position) {
        // The cast throws ClassCastException when the host is not a Context.
        Context context = (Context) host;
        ParentControlSettings settings = ParentControlSettings.getInstance(context);
        // noPinNeeded is true unless the channel is marked and the lock is active. Example: an
        // unmarked channel, or any channel while unlocked, plays at once. The helper gets the
        // wrapped host, so that direct play is not checked again.
        new ParentalLockDialogHelper(host, context).requestPin(settings,
                !(extras.isParentalControl() && settings.isActive()),
                new PlayChannelListener(url, extras, position));
    }

    @Override
    public long getPlaylistId() {
        return host.getPlaylistId();
    }

    @Override
    public void openChannel(long channelId, int number, String name) {
        host.openChannel(channelId, number, name);
    }

    @Override
    public boolean isContextMenuEnabled() {
        return host.isContextMenuEnabled();
    }

    @Override
    public boolean canCreateShortcut() {
        return host.canCreateShortcut();
    }

    @Override
    public void createShortcut(String channelName) {
        host.createShortcut(channelName);
    }

    @Override
    public void toggleParentControl(int position) {
        host.toggleParentControl(position);
    }

    @Override
    public void onParentControlChanged() {
        host.onParentControlChanged();
    }

    @Override
    public DialogManager getDialogManager() {
        return host.getDialogManager();
    }

    @Override
    public long getCurrentChannelId() {
        return host.getCurrentChannelId();
    }

    @Override
    public void showPlaylist(String url) {
        host.showPlaylist(url);
    }

    @Override
    public void showCategory(String category) {
        host.showCategory(category);
    }

    @Override
    public boolean isEpgShown() {
        return host.isEpgShown();
    }

    @Override
    public boolean isChannelListShown() {
        return host.isChannelListShown();
    }

    @Override
    public void onLogoLoaded(String url) {
        host.onLogoLoaded(url);
    }
}
