/*
 * Keeps a local copy of a remote file and refreshes it at most about once an hour. getLocalFile
 * first promotes a finished background download (.new) to the real file. If there is no local
 * copy, it downloads one synchronously. Otherwise it starts a FileSyncTask thread when the last
 * recorded sync is over an hour old, the network is available and no sync is running. The lock
 * keeps the task and getLocalFile from renaming files at the same time. Sync times are stored in a
 * private SharedPreferences file under prefKey.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import ru.bellevio.lib.http.FileDownloader;

public class FileSyncer {

    static final String TAG = FileSyncer.class.getSimpleName();

    final Object lock = new Object();
    final File file;
    final URL url;
    private final SharedPreferences prefs;
    private final String prefKey;
    private final Context context;
    boolean syncing = false;

    public FileSyncer(File file, URL url, Context context, String prefKey) {
        this.file = file;
        this.url = url;
        this.context = context;
        // All syncers of the package share one preferences file. Each instance is separated only
        // by its prefKey, so two syncers with the same key share one schedule.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_filesync", Context.MODE_PRIVATE);
        this.prefKey = prefKey;
    }

    /**
     * For file /data/x/list.m3u and ".new", returns /data/x/list.m3u.new in the same directory.
     */
    final File siblingFile(String extension) {
        return new File(file.getParent(), file.getName() + extension);
    }

    final void recordSyncTime() {
        prefs.edit().putLong(prefKey, System.currentTimeMillis()).commit();
    }

    /**
     * Returns null only when no local copy exists and the first download throws. Otherwise it
     * returns the file, which may be stale while a background sync runs.
     */
    public final File getLocalFile() {

        File newFile = siblingFile(".new");

        // Installs the copy finished by FileSyncTask. The lock stops the task from renaming a
        // fresh .tmp onto .new during the swap.
        if (newFile.exists()) {
            synchronized (lock)
            {
                file.delete();
                newFile.renameTo(file);
            }
        }

        if (!file.exists())
        {
            try {
                FileDownloader.download(file, url);
                recordSyncTime();
            } catch (IOException e) {
                return null;
            }
        }
        else
        {
            long lastSync = prefs.getLong(prefKey, 0);
            // One hour after the last recorded sync; lastSync is 0 when never synced.
            long nextSync = lastSync + DateUtils.HOUR_IN_MILLIS;
            long now = System.currentTimeMillis();

            if (nextSync < now && !syncing && NetworkUtil.isNetworkAvailable(context)) {
                // Runs as a daemon thread at lowered priority, so it does not keep the process
                // alive and gives way to normal-priority threads.
                Thread thread = new Thread(new FileSyncTask(this), "FileSyncThread");
                thread.setDaemon(true);
                thread.setPriority(Thread.NORM_PRIORITY - 2);
                // Set before the start, so a second call cannot start another sync meanwhile.
                syncing = true;
                thread.start();
            }
        }

        return file;
    }
}
