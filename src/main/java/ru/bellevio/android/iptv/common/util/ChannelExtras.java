/*
 * Carries the settings for opening one channel between Android components as Intent extras.
 * putInto writes each field under a fixed key and packs the video options into a nested Bundle.
 * fromIntent reads the same keys back, so the key names in both methods must stay in step. The
 * fields are final, but the VideoOptions object they hold can still be changed.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Intent;
import android.os.Bundle;

public final class ChannelExtras {
    private final long playlistId;
    private final String category;
    private final boolean favorites;
    private final String title;
    private final int number;
    private final int position;
    private final String logo;
    private final String userAgent;
    private final boolean parentalControl;
    private final VideoOptions videoOptions;

    /**
     * Stores each value as given without checks. putInto needs videoOptions to be non-null, with
     * its codec and aspect ratio set.
     */
    public ChannelExtras(long playlistId,
                         String category,
                         boolean favorites,
                         String title,
                         int number,
                         int position,
                         String logo,
                         String userAgent,
                         boolean parentalControl,
                         VideoOptions videoOptions) {
        this.playlistId = playlistId;
        this.category = category;
        this.favorites = favorites;
        this.title = title;
        this.logo = logo;
        this.userAgent = userAgent;
        this.number = number;
        this.position = position;
        this.parentalControl = parentalControl;
        this.videoOptions = videoOptions;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    /**
     * Returns the same Intent so calls can chain. Codec and aspect ratio are stored as their
     * integer codes, which VideoOptions.fromBundle turns back into constants.
     */
    public Intent putInto(Intent intent) {
        intent.putExtra("playlistId", playlistId);
        intent.putExtra("category", category);
        intent.putExtra("favorites", favorites);
        intent.putExtra("title", title);
        intent.putExtra("number", number);
        intent.putExtra("position", position);
        intent.putExtra("logo", logo);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("parentalControl", parentalControl);
        VideoOptions options = this.videoOptions;
        Bundle bundle = new Bundle();
        bundle.putInt("codec", options.getCodec().getValue());
        bundle.putInt("aspect_ratio", options.getAspectRatio().getValue());
        bundle.putInt("audio_track", options.getAudioTrack());
        bundle.putInt("subtitles_track", options.getSubtitlesTrack());
        intent.putExtra("videoOptions", bundle);
        return intent;
    }

    /**
     * When an extra is missing, the playlist id, number and position become -1, the flags become
     * false and the strings become null. It expects the videoOptions bundle that putInto writes to
     * be present, because fromBundle reads from it directly.
     */
    public static ChannelExtras fromIntent(Intent intent) {
        return new ChannelExtras(
                intent.getLongExtra("playlistId", -1),
                intent.getStringExtra("category"),
                intent.getBooleanExtra("favorites", false),
                intent.getStringExtra("title"),
                intent.getIntExtra("number", -1),
                intent.getIntExtra("position", -1),
                intent.getStringExtra("logo"),
                intent.getStringExtra("userAgent"),
                intent.getBooleanExtra("parentalControl", false),
                VideoOptions.fromBundle(intent.getBundleExtra("videoOptions"))
        );
    }

    /**
     * Two extras name the same channel when playlist id and channel number match. Title, category,
     * position, favorites and options are ignored, so one channel opened from two lists compares
     * equal.
     */
    public boolean isSameChannel(ChannelExtras channelExtras) {
        return channelExtras.playlistId == playlistId && channelExtras.number == number;
    }

    public String getCategory() {
        return category;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public int getPosition() {
        return position;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isParentalControl() {
        return parentalControl;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }
}
