/*
 * An image view that draws a Sticker (bitmap plus matrix) itself instead of ImageView's drawable.
 * It outlines the transformed corners with a dashed white border and, while editable, draws remove
 * and zoom icons at the top-right and bottom-right corners. Touches are accepted only when
 * StateMapManager's current state equals this sticker's type. On touch-down, a hit test chooses
 * delete, zoom or drag. Each move rebuilds the matrix from the snapshot taken at down, and every
 * handled event is reported through onEdit. postTranslate, postScale and reset keep the bitmap in
 * step with external map transforms.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.utils.BitmapUtil;
import com.tuya.smart.panel.reactnative.utils.SizeUtils;
import com.tuya.smart.panel.reactnative.view.actionicon.ActionIcon;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends AppCompatImageView {
    private static final String TAG = StickerView.class.getSimpleName();

    /**
     * Minimum mapped size in pixels; a zoom step that would make the width or height 10 or less is
     * dropped.
     */
    private static final float MIN_WIDTH = 10f;

    private static final float MIN_HEIGHT = 10f;


    /**
     * The drag offset is measured from the touch-down point, not from the previous move, so
     * rounding errors do not accumulate across moves.
     */
    private float downX;
    private float downY;

    private int mode;

    private Sticker sticker;

    private ActionIcon zoomIcon;
    private ActionIcon removeIcon;

    private Paint borderPaint;

    private int type;

    /**
     * Finger distances from the sticker's top-left corner at zoom start; the ratio new/old gives
     * the scale on each axis.
     */
    private float oldDistanceX;
    private float oldDistanceY;

    private PointF imageOrgPoint = new PointF();

    /**
     * downMatrix snapshots the sticker matrix at touch-down; moveMatrix is scratch space rebuilt
     * from it on every move.
     */
    private Matrix downMatrix = new Matrix();
    private Matrix moveMatrix = new Matrix();

    /**
     * While true, the icons are drawn and the remove icon can delete the sticker.
     */
    private boolean isEdit = true;

    private OnStickerActionListener listener;

    /**
     * The last absolute scale applied through postScale, so that the next call applies only the
     * ratio.
     */
    float preScale = 1f;

    private Path path = new Path();

    /**
     * When true, each layout pass with changed bounds adds a centering translation to the sticker
     * matrix.
     */
    private boolean mAutoLayout = true;

    public void setOnStickerActionListener(OnStickerActionListener listener) {
        this.listener = listener;
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type, with setImageBitmap and onDraw overridden without calling super, so
        // ImageView's own drawable is never used.
        setScaleType(ImageView.ScaleType.MATRIX);
        zoomIcon = new ActionIcon(context);
        removeIcon = new ActionIcon(context);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(SizeUtils.dip2px(getContext(), 1));
        // Dashes of 10px drawn, then 5px skipped, repeating.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));
    }

    public void postTranslate(float x, float y) {
        sticker.getMatrix().postTranslate(x, y);
        invalidate();
    }

    public void postScale(float scale, PointF pivot) {
        Matrix matrix = sticker.getMatrix();
        // Applies the change relative to the last scale; e.g. preScale 1 and scale 1.5 multiply by
        // 1.5, then scale 2 multiplies by 2/1.5≈1.33, for a total of 2.
        matrix.postScale(scale / preScale, scale / preScale, pivot.x, pivot.y);
        invalidate();
        preScale = scale;
    }

    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }

    public void reset(Matrix cropMatrix) {

        // Target is the current matrix followed by cropMatrix; the animator runs from the current
        // matrix to it, setting each frame on the sticker.
        Matrix matrix = new Matrix();
        matrix.set(sticker.getMatrix());
        matrix.postConcat(cropMatrix);
        MatrixAnimator animator = new MatrixAnimator(sticker.getMatrix(), matrix);
        animator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix tmp) {
                sticker.setMatrix(tmp);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // Later postScale calls are then measured from 1.
                preScale = 1f;
            }
        });
        animator.start();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAutoLayout(boolean autoLayout) {
        mAutoLayout = autoLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only bounds changes matter, so ordinary relayouts do not shift the sticker again.
        if (!changed) {
            return;
        }
        // For example, with a view 1000 wide and a sticker 400 wide, the x shift is 300; the shift
        // adds to the existing matrix rather than replacing it.
        if (mAutoLayout) {
            // Center the sticker in the view
            sticker.getMatrix().postTranslate((getWidth() - sticker.getStickerWidth()) / 2, (getHeight() - sticker.getStickerHeight()) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sticker == null) {
            return;
        }
        sticker.draw(canvas);
        // Corner pairs are top-left, top-right, bottom-left, bottom-right; the path visits TL, TR,
        // BR, BL so the outline does not cross itself.
        float[] bitmapPoints = PointUtils.getBitmapPoints(sticker.getSrcImage(), sticker.getMatrix());
        float x1 = bitmapPoints[0];
        float y1 = bitmapPoints[1];
        float x2 = bitmapPoints[2];
        float y2 = bitmapPoints[3];
        float x3 = bitmapPoints[4];
        float y3 = bitmapPoints[5];
        float x4 = bitmapPoints[6];
        float y4 = bitmapPoints[7];

        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x4, y4);
        path.lineTo(x3, y3);
        path.close();

        canvas.drawPath(path, borderPaint);
        if (isEdit) {
            // The remove icon sits at the mapped top-right corner and the zoom icon at the mapped
            // bottom-right corner.
            removeIcon.draw(canvas, x2, y2);
            zoomIcon.draw(canvas, x4, y4);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here leaves the event to views below and to the parent layout.
        if (StateMapManager.getInstance().getState()!=type){//如果当前状态不等于 绘制的状态 跳出
            return false;
        }
        boolean isHandled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (sticker == null) {
                    return false;
                }
                //delete action
                if (removeIcon.isInActionCheck(event) && isEdit) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    mode = ActionMode.NONE;
                    return true;
                }
                //zoom action
                else if (zoomIcon.isInActionCheck(event)) {
                    mode = ActionMode.ZOOM;
                    downMatrix.set(sticker.getMatrix());
                    // The top-left corner at touch-down is used as the scale pivot, so that corner
                    // stays fixed while the finger drags the zoom icon.
                    imageOrgPoint = sticker.getImageLeftTopPoint();
                    oldDistanceX = sticker.getSingleTouchDistanceX(event, imageOrgPoint);
                    oldDistanceY = sticker.getSingleTouchDistanceY(event, imageOrgPoint);
                    isHandled = true;
                }
                //trans action
                else if (isInStickerArea(sticker, event)) {
                    // If none of the three hit tests match, isHandled stays false and the view
                    // declines the whole gesture.
                    mode = ActionMode.TRANS;
                    downMatrix.set(sticker.getMatrix());
                    isHandled = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // A second finger lifting also ends the gesture, so later moves do nothing until a
                // new down.
                mode = ActionMode.NONE;
                imageOrgPoint = null;
                isHandled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ActionMode.ZOOM) {
                    moveMatrix.set(downMatrix);
                    float newDistanceX = sticker.getSingleTouchDistanceX(event, imageOrgPoint);
                    float newDistanceY = sticker.getSingleTouchDistanceY(event, imageOrgPoint);
                    // For example, oldDistanceX 100 and newDistanceX 150 give scaleX 1.5 from the
                    // down-time matrix.
                    float scaleX = newDistanceX / oldDistanceX;
                    float scaleY = newDistanceY / oldDistanceY;
                    moveMatrix.postScale(scaleX,
                            scaleY,
                            imageOrgPoint.x, imageOrgPoint.y);
                    //check with and height limit
                    if (checkWidthHeightLimit(moveMatrix)) {
                        sticker.getMatrix().set(moveMatrix);
                        invalidate();
                    }
                } else if (mode == ActionMode.TRANS) {
                    moveMatrix.set(downMatrix);
                    // The total offset since touch-down is applied to the snapshot, not added to
                    // the live matrix.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    moveMatrix.postTranslate(moveX, moveY);
                    sticker.getMatrix().set(moveMatrix);
                    invalidate();
                }
                isHandled = true;
                break;
            default:
                isHandled = true;
                break;
        }
        // Every handled event notifies the layout, which makes this sticker the editable one and
        // brings it to front.
        if (isHandled && listener != null) {
            listener.onEdit(this);
        }

        return isHandled;
    }


    private boolean isInStickerArea(Sticker sticker, MotionEvent event) {
        return sticker.getSrcImageBound().contains(event.getX(), event.getY());
    }

    @Override
    public void setImageResource(int resId) {
        // Replaces the sticker with a fresh one built from the resource, so earlier transforms are
        // discarded.
        sticker = new Sticker(BitmapUtil.getBitmap(getResources(), resId));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Replaces the sticker with a fresh one built from the bitmap, so earlier transforms are
        // discarded.
        sticker = new Sticker(bm);
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // postInvalidate allows edit mode to be toggled from a non-UI thread.
        postInvalidate();
    }

    public void setZoomRes(int id) {
        zoomIcon.setSrcIcon(id);
    }

    public void setRemoveRes(int id) {
        removeIcon.setSrcIcon(id);
    }

    private boolean checkWidthHeightLimit(Matrix moveMatrix) {
        // Both limits are strict: a width or height exactly equal to 10 is refused.
        return sticker.getCurrentWidth(moveMatrix) > MIN_WIDTH &&
                sticker.getCurrentHeight(moveMatrix) > MIN_HEIGHT;
    }

    public boolean checkSideLimit(Matrix moveMatrix) {
        //check side limit
        PointF imageMidPoint = sticker.getImageMidPoint(moveMatrix);
        // True only when the mapped center lies strictly inside the view bounds.
        return imageMidPoint.x > 0 &&
                imageMidPoint.y > 0 &&
                imageMidPoint.x < getWidth() &&
                imageMidPoint.y < getHeight();
    }

    public List<PointF> getPointInfo() {
        List<PointF> result = new ArrayList<>();
        // The order is TL, TR, BR, BL, the same order StickerLayout.addStickerList reads back.
        result.add(sticker.getImageLeftTopPoint());
        result.add(sticker.getImageRightTopPoint());
        result.add(sticker.getImageRightBottomPoint());
        result.add(sticker.getImageLeftBottomPoint());
        return result;
    }

}
