/*
 * Presets the storage-write permission and message for both host kinds, so a concrete subclass
 * supplies only the callback and the Snackbar.
 */
package ru.bellevio.android.iptv.common.util;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.PermissionCallback;

/**
 * Fixes the permission to WRITE_EXTERNAL_STORAGE with the storage message; subclasses still
 * provide createSnackbar.
 */
public abstract class StoragePermissionSnackbar extends PermissionSnackbarBase {

    /**
     * For an Activity host, which the request and Snackbar are tied to.
     */
    public StoragePermissionSnackbar(
            @NonNull Activity hostActivity,
            @NonNull PermissionCallback callback) {
        super(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback, AppStrings.storage_permission_message);
    }

    /**
     * For a Fragment host, which must already be attached because the base constructor reads its
     * activity.
     */
    public StoragePermissionSnackbar(
            @NonNull Fragment hostFragment,
            @NonNull PermissionCallback callback) {
        super(hostFragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback, AppStrings.storage_permission_message);
    }
}
