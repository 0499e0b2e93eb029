package ru.bellevio.android.player;

import android.widget.ImageButton;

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
            ImageButton playb = view.playPauseButton;

            // Shows the platform pause icon while playing, otherwise the play icon. Does nothing
            // if the layout lacks the button.
            playb.setImageResource(playing ?
                    android.R.drawable.ic_media_pause :
                    android.R.drawable.ic_media_play);
        }
    }
}
