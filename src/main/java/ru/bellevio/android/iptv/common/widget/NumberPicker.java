package ru.bellevio.android.iptv.common.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.bellevio.android.iptv.common.ViewIds;

/**
 * Integer picker: a "-" button, the value in an EditText (id number_picker_input) and a "+"
 * button. The value stays within the bounds, or wraps around when wrapping is on.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    private final EditText input;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private boolean wrapSelectorWheel = true;

    public NumberPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(createButton(context, "-", -1));
        input = new EditText(context);
        input.setId(ViewIds.number_picker_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setMinEms(4);
        addView(input);
        addView(createButton(context, "+", 1));
        showValue();
    }

    /**
     * The buttons take no focus, so D-pad keys reach the dialog's key listener and buttons.
     */
    private Button createButton(final Context context, final String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(step);
        button.setFocusable(false);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(final View v) {
        int next = getValue() + (Integer) v.getTag();
        if (wrapSelectorWheel && next > maxValue) {
            next = minValue;
        } else if (wrapSelectorWheel && next < minValue) {
            next = maxValue;
        }
        setValue(next);
    }

    public void setMinValue(final int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setWrapSelectorWheel(final boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    /**
     * Values outside the bounds are clamped to them.
     */
    public void setValue(final int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        showValue();
    }

    /**
     * A number typed into the field counts once it parses; otherwise the last set value is kept.
     */
    public int getValue() {
        try {
            return Math.max(minValue, Math.min(maxValue,
                    Integer.parseInt(input.getText().toString())));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private void showValue() {
        input.setText(String.valueOf(value));
    }
}
