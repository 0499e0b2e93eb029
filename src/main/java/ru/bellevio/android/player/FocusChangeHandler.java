package ru.bellevio.android.player;

import android.view.View;

final class FocusChangeHandler implements View.OnFocusChangeListener {

  private final MediaControllerFragment fragment;
  /**
   * Guards against re-entry, so focus callbacks that arrive while the EPG closes are ignored.
   */
  private boolean handling;

  FocusChangeHandler(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    // Only gaining focus while the EPG is shown hides it.
    if (hasFocus && !handling && fragment.epgViewModel.isEpgShown()) {
      handling = true;
      try {
        fragment.handleBack(false);
      } finally {
        handling = false;
      }
    }
  }
}
