/*
 * Row holder for TrackAdapter with an action button and focus forwarding. Row clicks reach the
 * item listener through BaseViewHolder, while action button clicks go to the owner's
 * itemActionListener. Both owner listeners are read at event time, so setting them later also
 * affects existing holders.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.logo.LogoLoader;
import ru.bellevio.android.iptv.common.tvg.EpgEntry;
import ru.bellevio.android.iptv.common.util.ThemeTinter;

/**
 * ViewHolder with an action button that reports focus changes to its adapter.
 */
public final class FocusableViewHolder extends EpgViewHolder implements View.OnClickListener, View.OnFocusChangeListener
{
    final TrackAdapter owner;
    final ImageView actionButton;

    FocusableViewHolder(TrackAdapter owner, View view, Drawable placeholder, OnItemActionListener itemListener)
    {
        super(view, placeholder, itemListener);

        this.owner = owner;

        enableClick(view);

        actionButton = view.findViewById(ViewIds.action_button);
        ThemeTinter.tintImage(actionButton);
        actionButton.setOnClickListener(this);

        view.setOnFocusChangeListener(this);
        ThemeTinter.setThemedBackground(view, owner.context);
        ThemeTinter.setThemedBackground(actionButton, owner.context);

        // The tag lets TrackAdapter.clickFocusedChild get from a focused view back to its holder.
        view.setTag(this);
    }

    @Override
    public void bindEpg(String channelName, String title, String logo, LogoLoader logoLoader, EpgEntry epg, boolean locked)
    {
        super.bindEpg(channelName, title, logo, logoLoader, epg, locked);

        // The button shows only when the row has guide data and the owner has a listener to take
        // its clicks.
        actionButton.setVisibility(epg != null && owner.itemActionListener != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        int adapterPosition = getAdapterPosition();
        if (adapterPosition < 0)
            return;

        // The action button goes to the second listener, everything else is an item click
        if (view == actionButton && owner.itemActionListener != null)
            owner.itemActionListener.onItemClick(adapterPosition, view);
        else
            super.onClick(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Ignored when the owner has no focus listener.
        if (owner.focusListener != null)
            owner.focusListener.onFocusChange(v, hasFocus);
    }
}
