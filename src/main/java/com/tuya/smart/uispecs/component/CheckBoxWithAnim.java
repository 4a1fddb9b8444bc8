package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Check box that fades its mark in and out when the checked state changes.
 */
public class CheckBoxWithAnim extends CheckBox {

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && isAttachedToWindow()) {
            setAlpha(0.4f);
            animate().alpha(1f).setDuration(150).start();
        }
    }

    /** Sets the state with or without the change animation. */
    public void setChecked(boolean checked, boolean anim) {
        if (anim) {
            setChecked(checked);
        } else {
            super.setChecked(checked);
        }
    }
}
