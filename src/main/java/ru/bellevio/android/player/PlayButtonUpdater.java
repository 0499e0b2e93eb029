/*
 * UI-thread step that sets the play/pause icon: the pause icon while playing, the play icon
 * otherwise. It does nothing until the layout and button exist.
 */
package ru.bellevio.android.player;


final class PlayButtonUpdater implements Runnable {
    final MediaControllerView view;
    final boolean playing;

    PlayButtonUpdater(MediaControllerView view, boolean playing) {
        this.view = view;
        this.playing = playing;
    }

    @Override
    public void run() {
        if (view.rootView != null && view.playPauseButton != null) {
            view.playPauseButton.setImageResource(playing ?
                    android.R.drawable.ic_media_pause :
                    android.R.drawable.ic_media_play);
        }
    }
}
