package ru.bellevio.android.player;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Platform features the player checks once.
 */
public final class PlayerFlags {

  /** System UI layout flags (LAYOUT_STABLE, LAYOUT_FULLSCREEN, FULLSCREEN). */
  public static final boolean supportsLayoutFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  public static final boolean supportsImmersive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  /** HIDE_NAVIGATION and LOW_PROFILE. */
  public static final boolean supportsNavigationFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  /** Right-to-left layouts, used to mirror the touch gestures. */
  public static final boolean SUPPORT_RTL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
  /** The device has permanent BACK and HOME keys, so there is no navigation bar. */
  public static final boolean hasHardwareKeys = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
          && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

  private PlayerFlags() {
  }
}
