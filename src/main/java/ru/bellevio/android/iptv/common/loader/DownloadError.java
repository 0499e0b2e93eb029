package ru.bellevio.android.iptv.common.loader;

/**
 * The playlist could not be read: getCause is the IOException, or an InvalidFormatException when
 * the file is no playlist.
 */
public final class DownloadError extends LoadError {

    DownloadError(final Throwable cause) {
        super(cause);
    }
}
