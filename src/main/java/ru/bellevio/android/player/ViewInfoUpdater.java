/*
 * The title also becomes the action bar subtitle, but only in MOBILE mode, and is cleared
 * otherwise. Both times are formatted with the view's timeFormat. They go into the position and
 * duration texts, and are joined as "start - end" into the remaining text, which is then made
 * visible.
 */
package ru.bellevio.android.player;

import android.view.View;

import java.util.Date;

import ru.bellevio.tvg.model.Program;

/**
 * Fills the controller view with a program's title and its start and end times. The position is
 * passed to updateProgressBar unchanged.
 */
final class ViewInfoUpdater implements Runnable {

  private final Program info;
  private final int position;
  private final MediaControllerView view;

  ViewInfoUpdater(MediaControllerView view, Program info, int position) {

    this.view = view;
    this.info = info;
    this.position = position;
  }

  @Override
  public final void run() {
  
    String title = info.getTitle();
    view.channelNameView.setText(title);
    if (view.getScreenMode() == ViewMode.MOBILE)
      view.actionBar.setSubtitle(title);
    else
      view.actionBar.setSubtitle(null);   

    view.updateProgressBar(position, false);
    // getStartTime and getEndTime are taken as epoch milliseconds, as the Date constructor
    // expects.
    String startTime = view.timeFormat.format(new Date(info.getStartTime()));
    String endTime = view.timeFormat.format(new Date(info.getEndTime()));
    view.durationText.setText(endTime);
    view.positionText.setText(startTime);
    view.remainingText.setText(String.format("%s - %s", startTime, endTime));
    view.remainingText.setVisibility(View.VISIBLE);
  }
}
