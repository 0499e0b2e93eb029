package ru.bellevio.android.iptv.common;

/**
 * Request codes a screen gives to a PermissionRequester: one for the permission request and one
 * for the app settings screen opened after a denial.
 */
public interface PermissionCallback {
    int getRequestCode();

    int getSettingsRequestCode();
}
