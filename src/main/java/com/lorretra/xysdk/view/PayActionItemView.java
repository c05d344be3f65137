/*
 * A RadioButton that also carries its pay mode and grid position, and reports each change to
 * checked.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One pay channel. Becoming checked, by a tap or by setChecked(true), tells the listener its
 * position.
 */
public class PayActionItemView extends RadioButton {
    private int position;
    private int payMode;
    private ActionCheckedListener listener;

    public interface ActionCheckedListener {
        void onActionChecked(int position);
    }

    public PayActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // This is read before super.setChecked, because afterwards isChecked is already true. Only
        // a change from false to true notifies, so setChecked(true) on an item that is already
        // checked stays silent.
        boolean becomesChecked = checked && !isChecked();
        super.setChecked(checked);
        // The null check lets the item be checked before setListener runs.
        if (becomesChecked && listener != null) {
            listener.onActionChecked(position);
        }
    }

    public int getPayMode() {
        return this.payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(ActionCheckedListener listener) {
        this.listener = listener;
    }
}
