/*
 * Collects a channel number from digit keys and submits it to the host activity. Each key restarts
 * a 2-second timer on NumberHandler. When the timer fires, the typed digits are submitted, or the
 * dialog closes if nothing was typed. Reaching maxDigits, or pressing Enter or D-pad center,
 * submits at once. A rejected number schedules a message with arg1 set to 1, which dismisses the
 * dialog after the timeout instead of submitting again.
 */
package ru.bellevio.android.player.numpad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ru.bellevio.android.resids.DimenIds;
import ru.bellevio.android.resids.LayoutIds;
import ru.bellevio.android.resids.StyleIds;
import ru.bellevio.android.iptv.common.ViewIds;

/**
 * Dialog that collects a channel number typed on the keypad. The host activity must implement
 * NumpadListener, because submit casts it to that type.
 */
public class ChannelNumberDialog extends DialogFragment
{
    private final static String TAG = ChannelNumberDialog.class.getSimpleName();

    private final static String KEY_CODE = "keyCode";
    private final static String MAX_DIGITS = "maxDigits";

    private int keyCode = -1;
    TextView input;
    /**
     * Idle time before NumberHandler acts; onCreateDialog sets it to 2000 ms.
     */
    private int timeoutMs;
    private int maxDigits;
    private Handler handler = new NumberHandler(this);

    public ChannelNumberDialog() {}

    public static ChannelNumberDialog newInstance(int keyCode, int maxChannels)
    {
        ChannelNumberDialog frag = new ChannelNumberDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_CODE, keyCode);
        // Number of digits in maxChannels, which is floor(log10(n)) + 1 through the int cast; 999
        // gives 3 and 1000 gives 4. maxChannels must be at least 1 for a positive count.
        args.putInt(MAX_DIGITS, (int) (Math.log10(maxChannels) + 1));
        frag.setArguments(args);
        return frag;
    }

    void submit()
    {
        // Any failure, such as empty or overlong input that parseInt rejects, is swallowed and the
        // dialog stays open.
        try {
            int channelNumber = Integer.parseInt(input.getText().toString());
            if (((NumpadListener) getActivity()).onChannelNumber(channelNumber))
                dismiss();
            else {
                // arg1 set to 1 marks a rejected number, and NumberHandler dismisses the dialog
                // when this message fires.
                Message message = handler.obtainMessage(1, 1, 0);

                // Pending what-1 messages are removed first so that only one timer runs.
                handler.removeMessages(1);
                handler.sendMessageDelayed(message, timeoutMs);
            }
        } catch (Throwable ignored) {
        }
    }

    boolean handleKeyCode(int keyCode)
    {
        // Every key restarts the timeout, whether or not it is handled below.
        Message message = handler.obtainMessage(1);

        handler.removeMessages(1);
        handler.sendMessageDelayed(message, timeoutMs);

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
        {
            // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit.
            int number = keyCode - KeyEvent.KEYCODE_0;
            appendDigit(number);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER ||
        keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            submit();
            return true;
        }
        return false;
    }

    private void appendDigit(int number)
    {
        input.setText(input.getText() + String.valueOf(number));
        // Submits once the digit count reaches maxDigits; with maxDigits 3, the third digit
        // submits.
        if (input.getText().length() == maxDigits)
            submit();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        // A keyCode of -1 means the dialog opened without a first key.
        keyCode = args.getInt(KEY_CODE);
        maxDigits = args.getInt(MAX_DIGITS);
        timeoutMs = 2000;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(LayoutIds.numpadDialog, null);
        input = container.findViewById(ViewIds.numpadInput);

        // The opening key is handled as if it were typed, so its digit is already shown.
        if (keyCode != -1)
            handleKeyCode(keyCode);

        Dialog dialog = new Dialog(getActivity(), StyleIds.numpadDialog);
        dialog.setContentView(input);
        dialog.setOnKeyListener(new NumberKeyListener(this));

        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP | Gravity.RIGHT);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The same margin offsets the window from the top and right edges.
                layoutParams.x = layoutParams.y =
                        getResources().getDimensionPixelOffset(DimenIds.dimenMargin);
                // The window is sized to fit maxDigits digits.
                final CharSequence text = input.getText();
                StringBuilder formText = new StringBuilder();
                for (int i = 0; i < maxDigits; i++)
                    formText.append('0');
                input.setText(formText.toString());
                // measure(0, 0) measures unspecified in both directions, giving the natural size
                // of the zero placeholder text.
                input.measure(0, 0);

                // The typed text is restored after measuring.
                input.setText(text);

                layoutParams.width = input.getMeasuredWidth();
                layoutParams.height = input.getMeasuredHeight();
                window.setAttributes(layoutParams);
            }
        }
    }
}
