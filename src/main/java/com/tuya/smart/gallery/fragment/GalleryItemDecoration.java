/*
 * Computes grid spacing for a RecyclerView from each item's column. Spacing is split so every cell
 * gets equal horizontal offsets. With includeEdge, the outer borders get spacing too; without it,
 * spacing goes only between cells, plus a footer gap under the final item.
 */
package com.tuya.smart.gallery.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpacing;
    private int mFooterSpacing;
    private boolean mIncludeEdge;
    private Paint mPaint;

    public GalleryItemDecoration(int spanCount, int spacing, int footerSpacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
        mFooterSpacing = footerSpacing;

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int itemCount = parent.getAdapter().getItemCount();
        int column = position % mSpanCount; // item column

        if (mIncludeEdge) {
            // Example with spacing 12 and 3 spans: left/right offsets are 12/4, 8/8 and 4/12, so
            // each cell gives up 16 px and all widths match.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < mSpanCount) { // top edge
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Same example without edges: left/right offsets are 0/8, 4/4 and 8/0, so each cell
            // gives up 8 px and outer borders stay flush.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            // Rows after the first get top spacing, which separates rows.
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
            // Only the very last item gets the footer; other cells in its row keep a bottom offset
            // of 0.
            if (position == itemCount - 1) {
                outRect.bottom = mFooterSpacing + mSpacing;
            } else {
                outRect.bottom = 0;
            }
        }
    }

}
