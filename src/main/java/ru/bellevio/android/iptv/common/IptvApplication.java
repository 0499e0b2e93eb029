package ru.bellevio.android.iptv.common;

import android.app.Application;

/**
 * The application of each flavour names the activities the common code starts.
 */
public abstract class IptvApplication extends Application {

    public abstract Class<?> getMainActivityClass();

    public abstract Class<?> getPlaylistActivityClass();

    /**
     * The activity PlayerLauncher starts for the internal player.
     */
    public abstract Class<?> getVideoActivityClass();
}
