package ru.bellevio.android.player;

final class AudioRefreshAction implements ControlAction {

  private final MediaControllerFragment fragment;

  AudioRefreshAction(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void execute(PlayerControl control) {
    // Turns subtitles off and then on, so they always end up enabled.
    control.setSubtitlesEnabled(false);
    control.setSubtitlesEnabled(true);
  }
}
