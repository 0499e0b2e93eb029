package ru.bellevio.android.player;

/**
 * Mutable holder passed to setMediaInfo. Its fields are assigned directly.
 */
public final class VideoLayout {
  public String title;
  public float rate;

  public int width;
  public int height;
}
