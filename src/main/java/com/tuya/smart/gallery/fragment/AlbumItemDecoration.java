/*
 * Draws a horizontal divider under each visible row of a vertical RecyclerView, except under the
 * adapter's last item. The divider spans the parent's width minus its horizontal padding.
 */
package com.tuya.smart.gallery.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    /**
     * Takes the divider from the theme's listDivider attribute.
     */
    public AlbumItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled once the drawable has been read.
        a.recycle();
    }

    /**
     * Uses an explicit drawable resource instead of the theme divider.
     */
    public AlbumItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            int top;
            int bottom;

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            // Bounds are set for every child, but the last adapter item gets no divider.
            if (position != parent.getAdapter().getItemCount() - 1)
                mDivider.draw(c);
        }
    }

}
