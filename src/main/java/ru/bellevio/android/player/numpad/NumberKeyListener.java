package ru.bellevio.android.player.numpad;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Passes key-downs to the dialog; a key the dialog handles is consumed.
 */
final class NumberKeyListener implements DialogInterface.OnKeyListener
{
    final ChannelNumberDialog numberDialog;

    NumberKeyListener(ChannelNumberDialog numberDialog)
    {
        this.numberDialog = numberDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return event.getAction() == KeyEvent.ACTION_DOWN && numberDialog.handleKeyCode(keyCode);
    }
}
