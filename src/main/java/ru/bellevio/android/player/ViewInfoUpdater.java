package ru.bellevio.android.player;

import java.util.Date;

import ru.bellevio.common.epg.ProgramInfo;

/**
 * Fills the controller view with a program's title and its start and end times. The position is
 * passed to access$2000 unchanged.
 */
final class ViewInfoUpdater implements Runnable {

  private final ProgramInfo info;
  private final int position;
  private final MediaControllerView view;

  ViewInfoUpdater(MediaControllerView view, ProgramInfo info, int position) {

    this.view = view;
    this.info = info;
    this.position = position;
  }

  @Override
  public final void run() {
  
    String title = info.getTitle();
    view.channelNameView.setText(title);
    // The subtitle carries the title only in MOBILE mode and is cleared otherwise.
    if (view.getScreenMode() == ViewMode.MOBILE)
      view.actionBar.setSubtitle(title);
    else
      view.actionBar.setSubtitle(null);   

    MediaControllerView.access$2000(view, position, false);
    String startTime = view.timeFormat.format(new Date(info.getStartTime()));
    String endTime = view.timeFormat.format(new Date(info.getEndTime()));
    // durationText shows the end time, positionText the start time, and remainingText the "start -
    // end" range.
    view.durationText.setText(endTime);
    view.positionText.setText(startTime);
    view.remainingText.setText(String.format("%s - %s", startTime, endTime));
  }
}
