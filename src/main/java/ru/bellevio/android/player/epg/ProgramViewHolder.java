/*
 * Draws one program row and forwards its clicks to ProgramAdapter. bind expects the schedule to be
 * positioned on the program already. It sets the title and start time, and shows a progress bar
 * only while the program is airing. Icon, description, genre and tags are filled only for the
 * selected row. Tag views are inflated on demand and reused, and unneeded ones are hidden rather
 * than removed.
 */
package ru.bellevio.android.player.epg;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.bellevio.android.iptv.common.Layouts;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.graphics.palette.TagColors;
import ru.bellevio.android.iptv.common.util.ThemeTinter;
import ru.bellevio.android.tvg.TvgSchedule;

final class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final LinearLayoutCompat tagsLayout;
    private final TextView genreView;
    private final TextView descriptionView;
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView timeView;
    private final TextView titleView;

    private final ProgramAdapter adapter;

    ProgramViewHolder(View view, ProgramAdapter adapter) {
        super(view);
        titleView = view.findViewById(ViewIds.title);
        timeView = view.findViewById(ViewIds.time);
        progressBar = view.findViewById(ViewIds.progress);
        ThemeTinter.tintProgressBar(progressBar);
        // Progress runs from 0 to 1000, and getProgress is given this max so its value falls in
        // the same range.
        progressBar.setMax(1000);
        iconView = view.findViewById(ViewIds.icon);
        descriptionView = view.findViewById(ViewIds.description);
        genreView = view.findViewById(ViewIds.genre);
        tagsLayout = view.findViewById(ViewIds.tags);
        this.adapter = adapter;
        view.setOnClickListener(this);
    }

    private static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        // Empty or null text hides the view, so missing fields take no space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    final void bind(TvgSchedule tvgProgram, long currentTimeMillis, DateFormat timeFormat, boolean selected, LayoutInflater inflater, Picasso imageCache) {
        long startTime = tvgProgram.getStartTime();
        titleView.setText(tvgProgram.getTitle());
        timeView.setText(timeFormat.format(new Date(startTime)));
        // Airing means the program starts at or before now and ends strictly after it; a
        // 10:00–11:00 program shows progress at 10:00 but not at 11:00.
        if (startTime <= currentTimeMillis && tvgProgram.getEndTime() > currentTimeMillis) {
            progressBar.setProgress(tvgProgram.getProgress(currentTimeMillis, progressBar.getMax()));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Unselected rows load no icon, and cancelRequest stops a pending load from an earlier
        // bind of this recycled row.
        String icon = selected ? tvgProgram.getIconUrl() : null;
        if (icon != null) {
            imageCache.load(icon).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            imageCache.cancelRequest(iconView);
            iconView.setVisibility(View.GONE);
        }
        setTextOrHide(descriptionView, selected ? tvgProgram.getDescription() : null);
        setTextOrHide(genreView, selected ? tvgProgram.getGenre() : null);
        // Unselected rows get an empty list, which hides the tags container.
        List<String> tags = selected ? tvgProgram.getTags() : Collections.<String>emptyList();
        if (tags.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        // Tag views are added until there is one per tag; existing ones are reused.
        while (tagsLayout.getChildCount() < tags.size()) {
            inflater.inflate(Layouts.tag, tagsLayout);
        }
        for (int i = 0; i < tags.size(); i++) {
            TextView textView = (TextView) tagsLayout.getChildAt(i);
            String tag = tags.get(i);
            setTextOrHide(textView, tag);
            ((GradientDrawable) textView.getBackground()).setColor(TagColors.getColor(tag));
        }
        // Tag views left over from earlier binds are hidden; for example, 5 children and 3 tags
        // hide the last 2.
        for (int i = tags.size(); i < tagsLayout.getChildCount(); i++) {
            setTextOrHide((TextView) tagsLayout.getChildAt(i), null);
        }
        tagsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View view)
    {
        // A negative position means the row is not bound to an adapter position, and such clicks
        // are ignored.
        int position = getAdapterPosition();
        if (position >= 0)
            this.adapter.onProgramClick(position);
    }
}
