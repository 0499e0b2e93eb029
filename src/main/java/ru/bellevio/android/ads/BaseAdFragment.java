/*
 * Subclasses pass their AdController to the constructor. The fragment keeps the inflated view and
 * returns the same view on later onCreateView calls.
 */
package ru.bellevio.android.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that shows the view of an AdController and forwards lifecycle calls to it.
 */
public abstract class BaseAdFragment extends Fragment {

    private final static String TAG = BaseAdFragment.class.getSimpleName();
    private View adView = null;
    private final AdController adController;

    /**
     * Static, so one failed inflation stops every BaseAdFragment in the process from inflating
     * again; onCreateView then returns null.
     */
    private static boolean inflateFailed;

    protected BaseAdFragment(AdController adController) {
        this.adController = adController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (adView == null && !inflateFailed) {
            try {
                adView = adController.createView(inflater, container, false);
            }
            catch (Throwable t) {
                Log.w(TAG, t);
                inflateFailed = true;
            }
        }
        // Null when inflation failed or was skipped, which leaves the fragment without a view.
        return adView;
    }

    @Override
    public void onDestroy() {
        adController.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first here, whereas onPause and onDestroy call the controller before
        // super.
        super.onResume();
        adController.resume();
    }
}
