/*
 * Spaces list items apart with a filled band of one colour. getItemOffsets reserves size pixels
 * below each item of a vertical list, or to the right of each item of a horizontal one. onDraw
 * paints that band next to each attached child. Both steps use isLast, so the final adapter item
 * gets neither space nor paint.
 */
package com.tuya.smart.lighting.homepage.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of one colour between the items of a list, below each item of a vertical list or to the
 * right of each item of a horizontal one; the last item gets none.
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final boolean vertical;
    private final int size;
    /**
     * Anti-aliased fill paint; its colour is set once in the constructor and shared by every band
     * drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RecyclerViewDecoration(boolean vertical, int color, int size) {
        this.vertical = vertical;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public static RecyclerViewDecoration createVertical(Context context, int color, int size) {
        return new RecyclerViewDecoration(true, color, size);
    }

    public static RecyclerViewDecoration createHorizontal(Context context, int color, int size) {
        return new RecyclerViewDecoration(false, color, size);
    }

    /**
     * Compares the view's adapter position with itemCount - 1; for example, position 4 of 5 items
     * is last. Without an adapter the result is false, so the view still gets a gap.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            // The last item gets no gap, so the list ends flush with its content.
            outRect.set(0, 0, 0, 0);
        } else if (vertical) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, so off-screen items are not painted; each band sits
        // just outside the child's bounds, in the space getItemOffsets reserved.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (vertical) {
                // In a vertical list, a child with bottom 200 and size 2 gets a band from y 200 to
                // 202 across the child's own width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
