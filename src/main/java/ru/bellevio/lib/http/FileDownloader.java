package ru.bellevio.lib.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL (http, https, ftp or file) to a local file. The timeouts and the user agent are
 * process-wide settings that apply to every download.
 */
public final class FileDownloader {

    private static int connectTimeout = 15000;
    private static int readTimeout = 30000;
    private static String userAgent;
    private static String defaultUserAgent;

    private FileDownloader() {
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @param timeout milliseconds, 0 waits forever
     */
    public static void setConnectTimeout(final int timeout) {
        connectTimeout = timeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static void setReadTimeout(final int timeout) {
        readTimeout = timeout;
    }

    /**
     * @return the user agent set by setUserAgent, null when the default is used.
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * @param agent the HTTP User-Agent; null sends the default user agent.
     */
    public static void setUserAgent(final String agent) {
        userAgent = agent;
    }

    /**
     * Sets the user agent sent while none is set by setUserAgent (the app's user agent
     * preference; the loader hands it in, as this class has no Context).
     */
    public static void setDefaultUserAgent(final String agent) {
        defaultUserAgent = agent;
    }

    public static void download(final File out, final URL url) throws IOException {
        downloadIfModified(out, url, 0);
    }

    /**
     * @param since time in ms; an HTTP server answering 304 Not Modified leaves out untouched.
     *              0 always downloads.
     * @return true when new content was written to out, false when not modified
     */
    public static boolean downloadIfModified(final File out, final URL url, final long since)
            throws IOException {
        final URLConnection connection = url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (since > 0) {
            connection.setIfModifiedSince(since);
        }
        if (connection instanceof HttpURLConnection) {
            final String agent = userAgent != null ? userAgent : defaultUserAgent;
            if (agent != null) {
                connection.setRequestProperty("User-Agent", agent);
            }
            final int code = ((HttpURLConnection) connection).getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                ((HttpURLConnection) connection).disconnect();
                return false;
            }
            if (code < 200 || code >= 300) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        final InputStream in = connection.getInputStream();
        try {
            final OutputStream os = new FileOutputStream(out);
            try {
                final byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return true;
    }
}
