/*
 * Separates the rows of a vertical list with a filled strip of one colour. getItemOffsets reserves
 * mHeight pixels below each row except the last adapter item. onDraw paints a strip across the
 * list's padded width under each attached child except the last attached one.
 */
package com.tuya.smart.lighting.monitor.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of one colour and height between the rows of a vertical list (none after the last row).
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    private RecyclerViewDecoration(int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    public static RecyclerViewDecoration createVertical(Context context, int color, int height) {
        return new RecyclerViewDecoration(color, height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // Uses the state's item count: with 5 items, positions 0 to 3 get mHeight, while position
        // 4 and a position of -1 get 0.
        outRect.set(0, 0, 0, position >= 0 && position < last ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The strip spans from the left padding to the width minus the right padding; a width
            // of 1080 with 16 px padding on each side gives x from 16 to 1064.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
