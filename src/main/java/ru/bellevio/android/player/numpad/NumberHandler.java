/*
 * Runs the numpad timeout on the thread that created it. A what-1 message with arg1 0 submits the
 * typed digits. An empty input, or arg1 1 sent after a rejected number, dismisses the dialog
 * instead.
 */
package ru.bellevio.android.player.numpad;

import android.os.Handler;
import android.os.Message;

final class NumberHandler extends Handler
{
    final ChannelNumberDialog numberDialog;

    NumberHandler(ChannelNumberDialog numberDialog)
    {
        super();
        this.numberDialog = numberDialog;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (message.what == 1) {
            if (message.arg1 == 0 && numberDialog.input.getText().length() > 0)
                numberDialog.submit();
            else
                numberDialog.dismiss();
        }
    }
}
