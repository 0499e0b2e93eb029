package ru.bellevio.android.player.numpad;

/**
 * Implemented by the activity that hosts ChannelNumberDialog.
 */
public interface NumpadListener {

    /**
     * Plays the channel with the typed number. Returns false when there is no such channel.
     */
    boolean onChannelNumber(int number);

    boolean onNumberKey(int keyCode);

    void refreshControls();
}
