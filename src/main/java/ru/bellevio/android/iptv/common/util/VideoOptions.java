/*
 * Mutable set of playback choices for one channel: codec, aspect ratio, and audio and subtitle
 * track indices. fromBundle reads the keys that ChannelExtras.putInto writes.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Bundle;

public final class VideoOptions {
    private VideoCodec codec;
    private AspectRatio aspectRatio;
    private int audioTrack;
    private int subtitlesTrack;

    public VideoOptions(VideoCodec codec,
                        AspectRatio aspectRatio,
                        int audioTrack,
                        int subtitlesTrack) {
        this.codec = codec;
        this.aspectRatio = aspectRatio;
        this.audioTrack = audioTrack;
        this.subtitlesTrack = subtitlesTrack;
    }

    public VideoCodec getCodec() {
        return codec;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void setAspectRatio(AspectRatio value) {
        aspectRatio = value;
    }

    public void setCodec(VideoCodec value) {
        codec = value;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setSubtitlesTrack(int subtitlesTrack) {
        this.subtitlesTrack = subtitlesTrack;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public int getSubtitlesTrack() {
        return subtitlesTrack;
    }

    /**
     * Absent keys fall back to the default codec, BEST_FIT, and -1 for both tracks. An unknown
     * aspect code such as 9 makes AspectRatio.fromValue return null, which is stored as is. The
     * bundle itself must be non-null.
     */
    public static VideoOptions fromBundle(Bundle bundle) {
        return new VideoOptions(
                VideoCodec.fromValue(bundle.getInt("codec", VideoCodec.getDefault().getValue())),
                AspectRatio.fromValue(bundle.getInt("aspect_ratio", AspectRatio.BEST_FIT.getValue())),
                bundle.getInt("audio_track", -1),
                bundle.getInt("subtitles_track", -1)
        );
    }
}
