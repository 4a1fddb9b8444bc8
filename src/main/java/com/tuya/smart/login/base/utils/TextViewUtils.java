/*
 * Sizing helpers for text views. textAutoResizeWatcher returns a TextWatcher that, after each
 * edit, steps the text size in 1 sp increments between MIN_SP and MAX_SP so the text fits the
 * padded width. It converts sizes with the application's scaledDensity. dp2px and getWidthDp
 * convert between dp and pixels using the given context's density.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;

public final class TextViewUtils {
    private TextViewUtils() {}


    public static TextWatcher textAutoResizeWatcher(final TextView view, final int MIN_SP, final int MAX_SP) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Space available for text. Before layout getWidth() is 0, so any non-empty text
                // takes the shrink branch.
                int viewWidth = view.getWidth() - view.getPaddingRight() - view.getPaddingLeft();
                Paint textPaint = new Paint();
                float textSize = pixelsToSp(view.getTextSize());
                textPaint.setTextSize(spToPixels(textSize));
                String text = view.getText().toString();
                float textWidth = textPaint.measureText(text);
                // Growing example: with 300 px available and 250 px of text at 16 sp, sizes 17 to
                // 19 still fit and 20 overflows. The loop stops at 20 and steps back to 19.
                if (textWidth < viewWidth) {
                    while (textWidth < viewWidth && textSize <= MAX_SP) {
                        textSize++;
                        textPaint.setTextSize(spToPixels(textSize));
                        textWidth = textPaint.measureText(text);
                    }
                    textSize--;
                } else {
                    while (textWidth > viewWidth || textSize > MAX_SP) {
                        // Shrinking stops at MIN_SP even if the text still overflows.
                        if (textSize - 1 < MIN_SP) {
                            textSize = MIN_SP;
                            break;
                        }

                        textSize--;
                        textPaint.setTextSize(spToPixels(textSize));
                        textWidth = textPaint.measureText(text);
                    }
                }
                // setTextSize(float) takes sp. One sp below the computed size is applied, so 19
                // from the example becomes 18.
                view.setTextSize(textSize -1);
            }
        };
    }

    private static float pixelsToSp(float px) {
        float scaledDensity= MicroContext.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    private static float spToPixels(float sp) {
        float scaledDensity= MicroContext.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 10 dp at density 2.625 gives
        // 26.25 + 0.5, which casts to 26.
        return (int) (dp * density + 0.5D);
    }


    /**
     * Screen width in whole dp, e.g. 1080 px at density 2.625 gives 411. Returns 0 when no
     * WindowManager is available.
     */
    public static int getWidthDp(Context context) {
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            width = (int) (dm.widthPixels / dm.density);
        }
        return width;
    }
}
