/*
 * List row holder that fixes its logo container to an itemSize square and makes the whole row
 * clickable.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.bellevio.android.iptv.common.ViewIds;

final class ChannelViewHolder extends BaseViewHolder implements View.OnClickListener
{
    public ChannelViewHolder(View view, int itemSize,
                             Drawable placeholder, OnItemActionListener itemListener)
    {
        super(view, placeholder, itemListener);

        FrameLayout container = view.findViewById(ViewIds.logo_container);
        // These are LinearLayout params, so the container's parent in the layout must be a
        // LinearLayout.
        container.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

        enableClick(view);
    }
}
