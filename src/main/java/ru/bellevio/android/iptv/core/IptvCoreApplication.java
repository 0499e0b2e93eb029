/*
 * An application class that reports AdsVideoActivity as the video screen. Asking for the main or
 * playlist activity class throws UnsupportedOperationException, so callers can only use the video
 * one.
 */
package ru.bellevio.android.iptv.core;

import ru.bellevio.android.iptv.common.IptvApplication;

public class IptvCoreApplication extends IptvApplication {

    @Override
    public final Class<?> getMainActivityClass() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Class<?> getPlaylistActivityClass() {
        throw new UnsupportedOperationException();
    }
 
    @Override
    public final Class<?> getVideoActivityClass() {
        return AdsVideoActivity.class;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
