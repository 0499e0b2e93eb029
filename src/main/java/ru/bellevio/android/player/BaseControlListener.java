/*
 * Turns clicks, center-key presses and touches on a control into a flag posted through
 * view.playback, where ControlActionBinder later passes it to applyAction. A click posts true,
 * while a key or touch posts true on UP and false on any other action, so one press gives false,
 * then true.
 */
package ru.bellevio.android.player;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base class of a touch/click listener for controls.
 */
abstract class BaseControlListener
    implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {

  private final MediaControllerView view;

  BaseControlListener(MediaControllerView view) {
    this.view = view;
  }

  private void trigger(boolean value) {
    view.playback.post(new ControlActionBinder(this, value));
  }

  protected abstract void applyAction(PlayerControl control, boolean value);

  @Override
  public void onClick(View v) {
    trigger(true);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Other keys return false and stay unconsumed, but every touch is consumed.
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
      trigger(event.getAction() == KeyEvent.ACTION_UP);
      return true;
    }
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    trigger(event.getAction() == MotionEvent.ACTION_UP);
    return true;
  }
}
