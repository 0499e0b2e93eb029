package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.backup.PlaylistImporter;
import ru.bellevio.core.backup.ImportData;

/**
 * Reads a backup file and applies it through PlaylistImporter. The result is (failed, warnings):
 * first is true when the file could not be read or nothing was imported. It loads only after
 * onContentChanged, so a restarted screen gets the kept result instead of a second import.
 */
public final class ImportLoader extends AsyncTaskLoader<ImportResult<Boolean, ArrayList<String>>> {

    private static final String TAG = "ImportLoader";

    private final String path;
    private final int mode;
    private ImportResult<Boolean, ArrayList<String>> result;

    /**
     * @param mode 0 keeps the access times, 1 puts the playlists after the stored ones, 2 before
     */
    public ImportLoader(final Context context, final String path, final int mode) {
        super(context);
        this.path = path;
        this.mode = mode;
    }

    @Override
    public ImportResult<Boolean, ArrayList<String>> loadInBackground() {
        final ArrayList<String> warnings = new ArrayList<>();
        boolean failed;
        try {
            final ImportData data = ImportData.fromJson(readFile());
            failed = !new PlaylistImporter(getContext()).importData(data, mode, warnings);
            // PlaylistImporter reports codes; the Show dialog lists them as text.
            for (int i = 0; i < warnings.size(); i++) {
                if ("WARNING_NO_UNKNOWN_PROXY_TYPE".equals(warnings.get(i))) {
                    warnings.set(i, getContext().getString(AppStrings.import_warning_unknown_proxy_type));
                }
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "Import of " + path + " failed", e);
            failed = true;
        }
        return new ImportResult<>(failed, warnings);
    }

    private String readFile() throws IOException {
        final InputStream in = new FileInputStream(new File(path));
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public void deliverResult(final ImportResult<Boolean, ArrayList<String>> data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged()) {
            forceLoad();
        }
    }
}
