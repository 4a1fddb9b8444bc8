/*
 * Base for a full-width, wrap-height popup that enters from the top; subclasses supply the content
 * through getPopupView.
 */
package com.tuya.smart.uispecs.component.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tuya.smart.uispecs.R;

abstract public class TopEnterPopupWindow extends PopupWindow {
    protected Context context;

    public TopEnterPopupWindow(Context context) {
        this.context = context;

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.Uispec_Dialog_TopEnter);

        setBackgroundDrawable(new ColorDrawable(0xffffff));
        setOutsideTouchable(true);
        // getPopupView runs inside this constructor, before subclass fields are initialised, so it
        // should rely only on its context argument.
        setContentView(getPopupView(context));
    }

    abstract public View getPopupView(Context context);
}
