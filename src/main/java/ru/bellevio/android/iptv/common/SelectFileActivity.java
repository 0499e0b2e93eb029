/*
 * Lets the user walk the file system and pick one file. The entries of the current folder are kept
 * in two parallel lists, the File objects in files and their labels in the adapter, so a row's
 * position picks its File. The starting folder comes from saved state if there is one, otherwise
 * from the intent extra. A storage permission helper asks for access and redraws the folder once
 * access is granted. Permission and settings results are passed to that helper, which gets request
 * codes 1 and 2 from this activity.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.bellevio.android.iptv.common.util.StoragePermissionSnackbar;

/**
 * File browser. It starts in the folder of the extra "FILEPATH_SELECT"; choosing a folder opens
 * it ("..": the parent folder), choosing a file returns RESULT_OK with the file's Uri as data.
 */
public class SelectFileActivity extends IptvBaseActivity
        implements AdapterView.OnItemClickListener, PermissionCallback {

    /**
     * The same key serves the intent extra and the saved state.
     */
    private static final String PATH_KEY = "FILEPATH_SELECT";

    /**
     * Kept the same length and order as the adapter's items; showDirectory refills both together.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private File directory;
    private StoragePermissionSnackbar permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_select_file);
        final ListView listView = findViewById(ViewIds.file_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // After recreation the saved folder wins over the starting folder from the intent.
        String path = savedInstanceState != null
                ? savedInstanceState.getString(PATH_KEY) : getIntent().getStringExtra(PATH_KEY);
        showDirectory(new File(path));

        // Without the storage permission the folders list nothing; once granted they are listed
        // again.
        permission = new StoragePermissionSnackbar(this, this) {
            @Override
            protected Snackbar createSnackbar() {
                return Snackbar.make(listView, AppStrings.storage_permission_message,
                        Snackbar.LENGTH_INDEFINITE);
            }

            @Override
            protected void onGranted() {
                super.onGranted();
                showDirectory(directory);
            }
        };
        permission.ensurePermission();
    }

    private void showDirectory(File dir) {
        directory = dir;
        setTitle(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        // The root has no parent, so it gets no ".." row; every other folder has ".." as row 0.
        // Example: for /sdcard/Music, row 0 is ".." and points to /sdcard.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        // listFiles returns null when the folder can't be read, for example without the
        // permission, which leaves only the ".." row.
        File[] children = dir.listFiles();
        if (children != null) {
            // File compares by path, and all children share a parent, so they come out ordered by
            // name.
            Arrays.sort(children);
            for (File child : children) {
                files.add(child);
                // A trailing slash marks folders in the list.
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        // Folder rows, ".." included, open in place; any other row ends the activity with that
        // file.
        if (file.isDirectory()) {
            showDirectory(file);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current folder across recreation, and onCreate reads it back first.
        outState.putString(PATH_KEY, directory.getAbsolutePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets both kinds of result, and the request codes come from getRequestCode and
        // getSettingsRequestCode.
        permission.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permission.onActivityResult(requestCode);
    }

    @Override
    public int getRequestCode() {
        // Differs from the settings code 2 so that the two results can be told apart.
        return 1;
    }

    @Override
    public int getSettingsRequestCode() {
        return 2;
    }
}
