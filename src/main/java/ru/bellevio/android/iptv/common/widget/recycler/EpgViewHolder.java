/*
 * Extends the basic channel row with the current EPG program title and a progress bar; bindEpg
 * fills the base views first, then shows or hides the program views depending on whether a current
 * program exists.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.logo.LogoLoader;
import ru.bellevio.android.iptv.common.tvg.EpgEntry;
import ru.bellevio.android.iptv.common.util.ThemeTinter;
import ru.bellevio.tvg.model.Program;

public class EpgViewHolder extends BaseViewHolder
{
    private final TextView titleView;
    private final ProgressBar progressBar;

    public EpgViewHolder(View itemView, Drawable placeholder,
            OnItemActionListener itemListener)
    {
        super(itemView, placeholder, itemListener);

        titleView = itemView.findViewById(ViewIds.program_title);
        progressBar = itemView.findViewById(ViewIds.program_progress);
        ThemeTinter.tintProgressBar(progressBar);

        // epg.getProgress() is read on this scale, so a value of 500 fills half the bar.
        progressBar.setMax(1000);
    }

    final protected TextView getTitle()
    {
        return titleView;
    }

    public void bindEpg(String channelName, String title, String logo, LogoLoader logoLoader, EpgEntry epg, boolean locked)
    {
        bind(channelName, title, logo, logoLoader, locked);

        Program program;
        // The short-circuit assigns program only for a non-null epg; with no guide data or no
        // current program both views are hidden.
        if (epg == null 
                || (program = epg.getCurrentProgram()) == null)
        {
            titleView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            titleView.setText(program.getTitle());
            progressBar.setProgress(epg.getProgress());
        }
    }
}
