/*
 * A native ad fragment for the channel list, bound to one fixed ad unit id string.
 */
package ru.bellevio.android.iptv.core;

import ru.bellevio.android.ads.NativeAdFragment;

public final class ChannelsAdBanner extends NativeAdFragment {

    public ChannelsAdBanner() {
        super("ca-app-pub-0000000000000000/0000000000");
    }
}
