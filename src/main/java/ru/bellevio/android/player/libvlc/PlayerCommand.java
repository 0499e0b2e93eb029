package ru.bellevio.android.player.libvlc;

/**
 * Overlay commands that KeyController.execute runs on the activity's views.
 */
enum PlayerCommand {
    /** Playing: the loading and message overlay goes away. */
    HIDE_OVERLAY,
    /** Stopped: the cover hides the last frame. */
    SHOW_OVERLAY,
    /** Paused: nothing is loading any more. */
    RESET
}
