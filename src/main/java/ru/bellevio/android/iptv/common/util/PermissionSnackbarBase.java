/*
 * Extends PermissionRequester so that a denied runtime permission is reported with a Snackbar. The
 * host can be an Activity or a Fragment; both go through one private constructor that passes the
 * fragment (or null) and its activity up. On denial it shows a Snackbar built by the subclass,
 * with a rationale action or a denied action chosen by shouldShowRequestPermissionRationale.
 * Reset, a new request and a grant each dismiss the Snackbar shown last.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import ru.bellevio.android.iptv.common.AppStrings;
import ru.bellevio.android.iptv.common.PermissionCallback;
import ru.bellevio.android.iptv.common.ViewIds;

public abstract class PermissionSnackbarBase extends PermissionRequester {

    private Snackbar snackbar = null;

    public PermissionSnackbarBase(
            @NonNull Activity hostActivity,
            @NonNull String permission,
            @NonNull PermissionCallback callback,
            @StringRes int messageRes) {
        this(null, hostActivity, permission, callback, messageRes);
    }

    private PermissionSnackbarBase(Fragment host, @NonNull Activity hostActivity, String permission,
                                         @NonNull PermissionCallback callback,
                                         @StringRes int messageRes) {
        super(permission, callback, messageRes, hostActivity, host);
    }

    public PermissionSnackbarBase(@NonNull Fragment hostFragment,
                                  @NonNull String permission,
                                  @NonNull PermissionCallback callback,
                                  @StringRes int messageRes) {
        // Reads the activity once here, so the fragment must already be attached to an activity.
        this(hostFragment, hostFragment.getActivity(), permission, callback, messageRes);
    }

    /**
     * Returns false when the package lookup throws NameNotFoundException or the app declares no
     * permissions. Otherwise it compares each declared name with getPermission() for an exact
     * match.
     */
    private boolean hasManifestPermission() {
        boolean hasManifestPermission = false;
        try {
            final Activity host = getActivity();
            PackageInfo info = host.getPackageManager()
                    .getPackageInfo(host.getPackageName(), PackageManager.GET_PERMISSIONS);

            //Если разрешение не запрашивается в файле разрешений, нет смысла пытаться получить разрешение.
            if (info.requestedPermissions != null) {
                for(String permission: info.requestedPermissions)
                    if (getPermission().equals(permission))
                    {
                        hasManifestPermission = true;
                        break;
                    }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        return hasManifestPermission;
    }

    /**
     * Called on each denial to get a new Snackbar. Its view must contain a text view with the
     * ViewIds.snackbar_text id, which is then allowed up to five lines.
     */
    protected abstract Snackbar createSnackbar();

    @Override
    public final void reset() {
        super.reset();
        dismissSnackbar();
    }

    /**
     * Tracks only the Snackbar from the latest denial, and the field is not cleared after
     * dismissal.
     */
    private void dismissSnackbar() {
        if (snackbar != null)
            snackbar.dismiss();
    }

    @Override
    protected void onRequested() {
        super.onRequested();
        dismissSnackbar();
    }

    @Override
    protected void onGranted() {
        super.onGranted();
        dismissSnackbar();
    }

    /**
     * Final, so subclasses change how a denial is shown only through createSnackbar.
     * super.onDenied runs before the Snackbar is built.
     */
    @Override
    protected final void onDenied() {
        super.onDenied();

        if (hasManifestPermission()) {

            snackbar = createSnackbar();
            TextView message = snackbar.getView().findViewById(ViewIds.snackbar_text);
            message.setMaxLines(5);

            // True when the user declined earlier without choosing never ask again, so a rationale
            // action is offered. Otherwise the denied action is attached.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), getPermission()))
                snackbar.setAction(AppStrings.permission_rationale_action, new RationaleActionListener(this));
            else
                snackbar.setAction(AppStrings.permission_denied_action, new DeniedActionListener(this));

            snackbar.show();
        }
    }
}
