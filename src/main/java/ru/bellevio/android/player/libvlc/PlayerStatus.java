package ru.bellevio.android.player.libvlc;

/**
 * Status reported to KeyController.setStatus.
 */
enum PlayerStatus {
    /** The media is being opened: the progress spinner shows. */
    LOADING
}
