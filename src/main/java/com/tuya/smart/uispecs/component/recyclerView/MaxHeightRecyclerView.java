/*
 * A RecyclerView whose height grows with its content up to a cap taken from the maxHeight
 * attribute or setMaxHeight.
 */
package com.tuya.smart.uispecs.component.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    /**
     * This constructor skips initialize, so no cap applies until setMaxHeight is called.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.Uispec_MaxHeightRecyclerView);
        // Without the attribute the default 0 stays; match_parent or wrap_content yield negative
        // values, which also mean no cap.
        mMaxHeight = tya.getLayoutDimension(
                R.styleable.Uispec_MaxHeightRecyclerView_maxHeight, mMaxHeight);
        tya.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        if (maxHeight <= 0) {
            return;
        }
        mMaxHeight = maxHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        int actualHeightSpec = heightSpec;
        if (mMaxHeight > 0) {
            // The parent's height spec is replaced: with a 300px cap, 500px of rows measure 300
            // and scroll, 120px measure 120.
            actualHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, actualHeightSpec);
    }
}
