package ru.bellevio.android.player;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen geometry for TouchGestureHandler. swipeRange is the vertical side of the screen in the
 * given orientation, in pixels.
 */
public final class TouchConfig {

  final DisplayMetrics displayMetrics;
  final float swipeRange;

  public TouchConfig(DisplayMetrics displayMetrics, int longSide, int shortSide, int orientation) {
    this.displayMetrics = displayMetrics;
    this.swipeRange = orientation == Configuration.ORIENTATION_LANDSCAPE ? shortSide : longSide;
  }
}
