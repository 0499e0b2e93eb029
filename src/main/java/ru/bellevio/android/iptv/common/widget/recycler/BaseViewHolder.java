/*
 * Holds the name, logo and lock views of one channel row and fills them in bind; views passed to
 * enableClick report clicks, with the holder's current adapter position, to the listener given at
 * construction.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.logo.LogoLoader;

/**
 * ViewHolder to hold View's used in channel list.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private final TextView nameView;
    private final ImageView logoView;
    private final ImageView iconView;
    private final OnItemActionListener listener;

    public BaseViewHolder(View itemView,
                          Drawable placeholder,
                          OnItemActionListener listener)
    {
        super(itemView);

        logoView = itemView.findViewById(ViewIds.logo);
        iconView = itemView.findViewById(ViewIds.lock_icon);
        // The shared placeholder drawable becomes the lock icon's image; bind only toggles that
        // view's visibility.
        iconView.setImageDrawable(placeholder);
        nameView = itemView.findViewById(ViewIds.channel_name);

        this.listener = listener;
    }

    public final void enableClick(View view)
    {
        view.setOnClickListener(this);
        view.setLongClickable(true);
    }

    public final void bind(String channelName, String title, String logo, LogoLoader logoLoader, boolean locked)
    {
        nameView.setText(title);
        logoLoader.load(channelName, logo, logoView);
        // GONE rather than INVISIBLE, so an unlocked row reserves no space for the icon.
        iconView.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    final protected TextView getNameView()
    {
        return nameView;
    }

    @Override
    public void onClick(View v)
    {
        int adapterPosition = getAdapterPosition();
        // A negative position means the holder is no longer tied to an adapter row, so the click
        // is dropped.
        if (adapterPosition >= 0)
            listener.onItemClick(adapterPosition, v);
    }
}
