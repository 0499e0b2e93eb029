/*
 * Receives the logo value each time an adapter reads one from a row.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

public interface LogoListener
{
    void onLogoLoaded(String url);
}
