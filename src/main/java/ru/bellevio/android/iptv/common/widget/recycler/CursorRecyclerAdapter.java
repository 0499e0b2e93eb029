/*
 * Binds a RecyclerView to the rows of a swappable cursor and uses its _id column as stable item
 * ids. swapCursor sets the cursor, its id column and the validity flag, and getItemCount,
 * getItemId, getItem and onBindViewHolder all check that flag. Subclasses only implement
 * bindViewHolder, which receives the cursor already moved to the row being bound.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>{

    private Cursor mCursor = null;
    private boolean mDataValid = false;
    private int mRowIdColumn = -1;

    public CursorRecyclerAdapter()
    {
        mRowIdColumn = mDataValid ? mCursor.getColumnIndex("_id") : -1;
        // Stable ids depend on getItemId reading the _id column of the current cursor.
        setHasStableIds(true);
    }

    public Cursor swapCursor(Cursor cursor)
    {
        // Swapping in the cursor already held changes nothing and returns null, not the current
        // cursor.
        if (cursor == mCursor)
            return null;

        Cursor current = mCursor;

        mCursor = cursor;
        if (mCursor != null) {
            mRowIdColumn = cursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
        } else {
            // A null cursor empties the list: the count becomes 0 and every id falls back to 0.
            mRowIdColumn = -1;
            mDataValid = false;
        }

        notifyDataSetChanged();
        // The previous cursor is returned without being closed.
        return current;
    }

    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mDataValid && mCursor != null) {
            if(mCursor.moveToPosition(position)) {
                return mCursor.getLong(mRowIdColumn);
            } else {
                return 0;
            }
        } else {
          return 0;
        }
    }

    public final Cursor getCursor() {
        return mCursor;
    }

    /**
     * This returns the adapter's own cursor, so a later move by any caller changes the row it
     * points to.
     */
    public final Cursor getItem(int position) {
        if (mDataValid && mCursor != null) {
            // A position the cursor cannot reach gives null, as with no cursor.
            return mCursor.moveToPosition(position) ? mCursor : null;
        } else {
            return null;
        }
    }

    public abstract void bindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindViewHolder(holder, mCursor);
    }
}
