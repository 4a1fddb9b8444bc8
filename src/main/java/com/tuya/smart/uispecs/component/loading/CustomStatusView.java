/*
 * Draws a status mark that stays empty until loadSuccess or loadFial sets its status. Each setter
 * stores the status and invalidates, and onDraw then strokes a white ring with a tick or a cross
 * inside, sized to the view. The Paint and Path are created once and reused on every draw.
 */
package com.tuya.smart.uispecs.component.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Status mark of the tip dialog: a ring with a tick after loadSuccess, or with a cross after
 * loadFial.
 */
public class CustomStatusView extends View {

    private static final int STATUS_NONE = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAIL = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mStatus = STATUS_NONE;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(Utils.dip2px(context, 2));
    }

    public void loadSuccess() {
        mStatus = STATUS_SUCCESS;
        invalidate();
    }

    public void loadFial() {
        mStatus = STATUS_FAIL;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStatus == STATUS_NONE) {
            return;
        }
        float stroke = mPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by one stroke width so the ring stays inside the view: 100x60 px
        // with a 6 px stroke gives centre (50,30) and r 24. A view too small for that gives r <=
        // 0, and nothing is drawn.
        float r = Math.min(cx, cy) - stroke;
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, mPaint);
        // The shared path is cleared on each draw so marks from earlier frames don't pile up.
        mPath.reset();
        if (mStatus == STATUS_SUCCESS) {
            mPath.moveTo(cx - r / 2f, cy);
            mPath.lineTo(cx - r / 8f, cy + r / 3f);
            mPath.lineTo(cx + r / 2f, cy - r / 3f);
        } else {
            // The cross arms run corner to corner of a square 2r/3 wide; with r 24 and centre
            // (50,30), one arm goes from (42,22) to (58,38).
            float d = r / 3f;
            mPath.moveTo(cx - d, cy - d);
            mPath.lineTo(cx + d, cy + d);
            mPath.moveTo(cx + d, cy - d);
            mPath.lineTo(cx - d, cy + d);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
