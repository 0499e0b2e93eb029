/*
 * Player-side step posted by setProgramInfo. It refreshes the progress and EPG views once through
 * setProgress.
 */
package ru.bellevio.android.player;

/**
 * Used to update progress bar state.
 */
final class ProgressUpdater implements ControlAction {

    final MediaControllerView view;

    ProgressUpdater(MediaControllerView view) {
        this.view = view;
    }

    @Override
    public void execute(PlayerControl control) {
        view.setProgress(control);
    }
}
