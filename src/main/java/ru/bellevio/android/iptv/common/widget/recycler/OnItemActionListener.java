package ru.bellevio.android.iptv.common.widget.recycler;

import android.database.Cursor;
import android.view.View;

/**
 * Callbacks for item clicks and for the selected state of an item's action view.
 */
public interface OnItemActionListener
{
    void onItemClick(int position, View view);

    /**
     * Returns whether the action view should show as selected for the cursor's current row.
     */
    boolean onItemAction(Cursor cursor, View view);
}
