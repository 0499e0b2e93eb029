/*
 * Exports the app configuration to a file path the user can edit. The field starts as the
 * configured folder plus a fixed file name; a tap runs the export when storage permission is held,
 * otherwise asks for it, and the permission helper runs the export once it is granted. Permission
 * and settings results are forwarded to that helper with two distinct request codes. The result
 * appears in a snackbar: the path on success, a plain failure message otherwise.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

import ru.bellevio.android.iptv.common.backup.PlaylistExporter;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.bellevio.android.iptv.common.util.StoragePermissionSnackbar;

/**
 * Writes the configuration backup to the path in the text field, by default a file in the
 * configuration folder, and reports the outcome in a snackbar.
 */
public final class ExportConfigurationFragment extends Fragment
        implements View.OnClickListener, PermissionCallback {

    /**
     * Joined to the configured folder to form the default path.
     */
    private static final String FILE_NAME = "iptv_configuration.json";

    private EditText pathView;
    private StoragePermissionSnackbar permission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_export, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pathView = view.findViewById(ViewIds.export_path);
        pathView.setText(new File(AppPreferences.getInstance(getContext())
                .getConfigurationPathOrDefault(), FILE_NAME).getPath());
        view.findViewById(ViewIds.export_button).setOnClickListener(this);

        // Writing to shared storage needs the permission; once granted the export runs.
        permission = new StoragePermissionSnackbar(this, this) {
            @Override
            protected Snackbar createSnackbar() {
                return Snackbar.make(view, AppStrings.storage_permission_message,
                        Snackbar.LENGTH_INDEFINITE);
            }

            @Override
            protected void onGranted() {
                super.onGranted();
                export();
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (permission.hasPermission()) {
            export();
        } else {
            permission.requestPermission();
        }
    }

    private void export() {
        // The path is read when the export runs, so edits made before the tap or the grant are
        // used; surrounding spaces are trimmed.
        File file = new File(pathView.getText().toString().trim());
        String message;
        try {
            // A bare file name has no parent, so no folder is created for it.
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            new PlaylistExporter(getContext()).exportTo(file);
            message = getString(AppStrings.export_succeeded, file.getPath());
        } catch (IOException e) {
            // Only IOException is caught here, and the failure message carries no path.
            message = getString(AppStrings.export_failed);
        }
        // getView must still return the view, so an export started after the view is destroyed
        // would fail here.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        permission.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        permission.onActivityResult(requestCode);
    }

    @Override
    public int getRequestCode() {
        // Codes 1 and 2 keep the permission request apart from the return from the settings screen
        // handled in onActivityResult.
        return 1;
    }

    @Override
    public int getSettingsRequestCode() {
        return 2;
    }
}
