package ru.bellevio.android.player;

/**
 * Mutable holder passed to setVideoLayout. Its fields are assigned directly.
 */
public final class VideoLayout {
  public String aspectRatio;
  public float scale;

  public int width;
  public int height;
}
