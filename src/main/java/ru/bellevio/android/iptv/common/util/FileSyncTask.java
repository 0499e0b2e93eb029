/*
 * Background job started by FileSyncer. It downloads the remote file into a .tmp sibling through
 * downloadIfModified, passing the local file's modification time. When a new copy arrives, it
 * renames .tmp to .new under the owner's lock, and getLocalFile later swaps .new in. The owner's
 * syncing flag is cleared in finally on every exit.
 */
package ru.bellevio.android.iptv.common.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import ru.bellevio.lib.http.FileDownloader;

final class FileSyncTask implements Runnable {
    final FileSyncer owner;

    FileSyncTask(FileSyncer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.syncing = true;

        try {

            File tmpFile = owner.siblingFile(".tmp");
            File newFile = owner.siblingFile(".new");

            // Removes anything left over from an earlier run that failed.
            tmpFile.delete();

            try {
                if (FileDownloader.downloadIfModified(tmpFile, owner.url, owner.file.lastModified())) {

                    synchronized (owner.lock) {
                        newFile.delete();
                        tmpFile.renameTo(newFile);
                    }
                }

                // Records the sync time whether or not a new copy arrived, so the next check waits
                // another hour.
                owner.recordSyncTime();
            } catch (IOException e) {
                Log.w(FileSyncer.TAG, "File sync failed for '" + owner.url + "'", e);
                tmpFile.delete();
            }


        } catch (Throwable e) {
            Log.w("Syncronization failed", e);
        } finally {
            owner.syncing = false;
        }
    }
}
