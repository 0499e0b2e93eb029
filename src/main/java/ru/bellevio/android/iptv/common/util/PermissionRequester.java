/*
 * Tracks one runtime permission through check, request and result, and calls subclass hooks at
 * each step. ensurePermission acts only in the unchecked state 0: it reports a permission already
 * held as granted, or starts a system request. The host forwards onRequestPermissionsResult, and
 * onActivityResult after openSettings. When the request code matches, handleResult records GRANTED
 * or DENIED and calls onGranted or onDenied. reset returns to state 0, so the next
 * ensurePermission checks again.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import ru.bellevio.android.iptv.common.PermissionCallback;

public class PermissionRequester {
    private static final String PACKAGE = "package:";

    private final Activity activity;
    private final String permission;
    private final int requestCode;
    private final int settingsRequestCode;
    private final int settingsMessageRes;
    // 0 means that the permission has not been checked yet
    private int state = 0;
    /**
     * When non-null, requests and the settings launch go through the fragment, so their results
     * reach the fragment rather than the activity.
     */
    private final Fragment fragment;

    PermissionRequester(@NonNull String permission,
                        @NonNull PermissionCallback permissionCallback,
                        int settingsMessageRes,
                        @NonNull Activity activity,
                        @Nullable Fragment fragment) {
        this.permission = permission;
        // The two codes from the callback let the result handlers tell this requester's results
        // apart from others the host receives.
        this.settingsRequestCode = permissionCallback.getSettingsRequestCode();
        this.settingsMessageRes = settingsMessageRes;
        this.requestCode = permissionCallback.getRequestCode();
        this.activity = activity;
        this.fragment = fragment;
    }

    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull int[] grantResults) {

        // Only a one-element result for this request code counts. Any other result leaves the
        // state at REQUESTED.
        if (requestCode == this.requestCode && grantResults.length == 1) {
            handleResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public final void onActivityResult(int requestCode) {
        if (requestCode == settingsRequestCode) {
            // A return from the settings screen carries no grant result, so the permission is
            // checked again.
            handleResult(hasPermission());
        }
    }

    private void handleResult(boolean result) {
        if (result) {
            state = PermissionState.GRANTED;
            onGranted();
        } else {
            state = PermissionState.DENIED;
            onDenied();
        }
    }

    protected void onGranted() {
    }

    protected void onDenied() {
    }

    protected void onRequested() {
    }


    public final void ensurePermission() {
        // Once the state is REQUESTED, GRANTED or DENIED, further calls do nothing until reset.
        if (state == 0) {
            if (hasPermission()) {
                handleResult(true);
            } else {
                requestPermission();
            }
        }
    }

    @NonNull
    protected final Activity getActivity() {
        return activity;
    }

    @NonNull
    public final String getPermission() {
        return permission;
    }

    public final boolean hasPermission() {
        // Below API 23 (M) permissions are granted at install time, so this is true there without
        // any check.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public final void requestPermission() {
        if (fragment != null)
            fragment.requestPermissions(new String[]{permission}, requestCode);
        else
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        // The request is marked as sent right away; its outcome arrives later through
        // onRequestPermissionsResult.
        markRequested();
    }

    private void markRequested() {
        state = PermissionState.REQUESTED;
        onRequested();
    }

    public void reset() {
        state = 0;
    }

    public final void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The app details screen takes a "package:<name>" URI to open this app's own page.
        Uri uri = Uri.parse(PACKAGE + activity.getPackageName());
        intent.setData(uri);
        if (fragment != null)
            fragment.startActivityForResult(intent, settingsRequestCode);
        else
            activity.startActivityForResult(intent, settingsRequestCode);
        Toast.makeText(activity.getApplicationContext(), settingsMessageRes, Toast.LENGTH_LONG).show();
        // A trip to settings also counts as requested, so ensurePermission sends no new request
        // while the user is away.
        markRequested();
    }
}
