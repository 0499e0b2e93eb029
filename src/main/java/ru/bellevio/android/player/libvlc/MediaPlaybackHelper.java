package ru.bellevio.android.player.libvlc;

import android.content.Context;

import org.videolan.libvlc.Media;

import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.VideoCodec;

/**
 * Applies the channel's decoder choice to new media.
 */
final class MediaPlaybackHelper {

    private MediaPlaybackHelper() {
    }

    /**
     * AUTO, a channel without a choice of its own, takes the hardware acceleration setting, whose
     * auto tries the hardware decoder and falls back to software. HARDWARE forces it, SOFTWARE
     * turns it off. Returns whether the hardware decoder is used.
     */
    static boolean prepare(Context context, Media media, VideoCodec codec) {
        if (codec == VideoCodec.AUTO) {
            String setting = AppPreferences.getInstance(context).getHardwareAcceleration();
            codec = "hardware_acceleration_hardware".equals(setting) ? VideoCodec.HARDWARE
                    : "hardware_acceleration_software".equals(setting) ? VideoCodec.SOFTWARE : codec;
        }
        boolean hardware = codec != VideoCodec.SOFTWARE;
        media.setHWDecoderEnabled(hardware, codec == VideoCodec.HARDWARE);
        return hardware;
    }
}
