/*
 * Walks the child-fragment tree depth first and calls onHiddenChanged on each visible child that
 * implements HiddenChangeListener.
 */
package ru.bellevio.android.iptv.common.util;

import android.support.v4.app.Fragment;

public final class FragmentVisibility {

    public static void notifyHiddenChanged(Fragment fragment, boolean hidden) {
        //Iterate over hierarchy to find all embedded fragments
        for(Fragment child: fragment.getChildFragmentManager().getFragments())
        {
            if (!child.isHidden() && child instanceof HiddenChangeListener)
                child.onHiddenChanged(hidden);

            // Also recurses into hidden children.
            notifyHiddenChanged(child, hidden);
        }
    }
}
