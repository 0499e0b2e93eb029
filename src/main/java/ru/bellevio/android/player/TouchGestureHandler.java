/*
 * Turns vertical swipes into volume or seek changes, and pointer scroll into volume steps. The
 * finger's horizontal zone picks the action. state keeps one gesture to one action: it stays IDLE
 * until a swipe acts, then becomes VOLUME or SEEK, or BLOCKED once the volume refuses a change.
 */
package ru.bellevio.android.player;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Handles touch events for controlling volume or seek, and mouse scroll.
 */
public final class TouchGestureHandler {

  private final PlayerControl control;
  private final boolean invertSeek;

  private TouchConfig config;
  private int state = TouchState.IDLE;
  private float downY = 0;

  private float lastY = -1;
  private float lastX = -1;

  public TouchGestureHandler(PlayerControl control, TouchConfig config, boolean invertSeek) {
    this.control = control;
    this.config = config;
    this.invertSeek = invertSeek;
  }

  public final void setConfig(TouchConfig config) {
    this.config = config;
  }

  public final boolean handleTouch(MotionEvent event) {
    float rawY = 0.0f;
    float rawX = 0.0f;
    // Deltas stay 0 until a press records a point. lastX and lastY move only when a swipe is
    // accepted, so small moves add up.
    if (lastX != -1 && lastY != -1) {
      rawX = event.getRawX() - lastX;
      rawY = event.getRawY() - lastY;
    }
    
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      downY = event.getRawY();
      lastY = downY;
      state = TouchState.IDLE;
      lastX = event.getRawX();
      break;
    case MotionEvent.ACTION_UP:
      if (state == TouchState.BLOCKED)
        state = TouchState.IDLE;
      lastX = -1;
      lastY = -1;
      break;
    case MotionEvent.ACTION_MOVE:
      if (state == TouchState.BLOCKED)
        return false;
            
      // A move counts only if its vertical offset is over twice the horizontal one and at least 5%
      // of swipeRange. A 0/0 ratio is NaN and fails the test.
      if (Math.abs(rawY/rawX) > 2) {
        if (Math.abs(rawY / config.swipeRange) < 0.05) {
          return false;
        }
        
        lastY = event.getRawY();
        lastX = event.getRawX();
        
        // The volume zone lies right of 4/7 of the width and the seek zone left of 3/7. With 700
        // px, x > 400 is volume and x < 300 is seek, and the band between does nothing.
        boolean isVolumeZone = Float.compare(lastX * 7.0f, config.displayMetrics.widthPixels * 4) > 0;
        boolean isSeekZone = (!isVolumeZone && Float.compare(lastX * 7.0f, config.displayMetrics.widthPixels * 3) < 0);
        
        if (!isSeekZone && !isVolumeZone)
          break;
        int nextState;
        // invertSeek swaps the two zones' roles.
        if (isVolumeZone ^ invertSeek) {
          if (state == TouchState.IDLE || state == TouchState.VOLUME) {
            // Upward swipes raise the volume: 100 px up on a 1000 px screen gives +0.1.
            float volume = -rawY / config.displayMetrics.heightPixels;
            nextState = control.adjustVolume(volume) ? TouchState.VOLUME : TouchState.BLOCKED;
          } else
            break;
        } else {
          if(state != TouchState.IDLE && state != TouchState.SEEK)
            break;
          control.seekBy(-rawY/config.swipeRange);
          nextState = TouchState.SEEK;
        }
        state = nextState;
      }
      break;
    }
    
    // Any state but IDLE consumes the event, including the UP that ends a volume or seek gesture,
    // since only the next press resets it.
    return state != TouchState.IDLE;
  }
  
  public final boolean handleGenericMotion(MotionEvent event) {
    
    // A negative vertical scroll lowers the volume, and zero or positive raises it.
    if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0 && event.getAction() == MotionEvent.ACTION_SCROLL) {
      if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f)
        control.volumeDown();
      else
        control.volumeUp();
      return true;
    }
    return false;
  }
}
