package ru.bellevio.android.iptv.common.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows one dialog at a time: a new dialog replaces the one shown before it.
 */
public final class DialogManager {

    private static final String TAG = "dialog";

    private final FragmentManager fragmentManager;
    private boolean paused;
    /** The dialog asked for while paused, shown on resume. */
    private DialogFragment pending;

    public DialogManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void show(DialogFragment dialog) {
        if (paused) {
            pending = dialog;
            return;
        }
        DialogFragment shown = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (shown != null) {
            shown.dismissAllowingStateLoss();
        }
        dialog.show(fragmentManager, TAG);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        if (pending != null) {
            show(pending);
            pending = null;
        }
    }
}
