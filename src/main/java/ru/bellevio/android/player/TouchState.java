package ru.bellevio.android.player;

/**
 * States of a touch gesture in TouchGestureHandler.
 */
final class TouchState {

  static final int IDLE = 0;
  static final int VOLUME = 1;
  static final int SEEK = 2;
  /** Volume could not be changed; the gesture is ignored until the finger lifts. */
  static final int BLOCKED = 3;

  private TouchState() {
  }
}
