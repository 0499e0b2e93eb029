package ru.bellevio.android.iptv.common.widget.recycler;

/**
 * The default logo listener of a TvgAdapter: logos need no guide action, so it does nothing.
 */
final class EpgLogoListener implements LogoListener
{
    EpgLogoListener(TvgAdapter<?> adapter)
    {
    }

    @Override
    public void onLogoLoaded(String url)
    {
    }
}
