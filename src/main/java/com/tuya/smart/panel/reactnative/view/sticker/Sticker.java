/*
 * Holds one bitmap and the matrix that places it, and works out all geometry by mapping points of
 * the bitmap's own rectangle through a matrix. The corner and bound queries use the stored matrix.
 * getImageMidPoint, getCurrentWidth and getCurrentHeight take a matrix instead, so a caller can
 * measure a trial transform before storing it with setMatrix.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A picture placed on the map (a zone) with the matrix that moves and stretches it.
 */
public class Sticker {

    private final Bitmap srcImage;
    /**
     * Starts as identity, so a new sticker draws at the canvas origin at its natural size.
     */
    private Matrix matrix = new Matrix();

    public Sticker(Bitmap srcImage) {
        this.srcImage = srcImage;
    }

    public Bitmap getSrcImage() {
        return srcImage;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        // The reference is stored, not copied, so later changes to the passed matrix move the
        // sticker too.
        this.matrix = matrix;
    }

    public int getStickerWidth() {
        return srcImage.getWidth();
    }

    public int getStickerHeight() {
        return srcImage.getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(srcImage, matrix, null);
    }

    /**
     * Where the picture is on screen.
     */
    public RectF getSrcImageBound() {
        // mapRect returns the axis-aligned box around the mapped corners, so a rotated picture
        // gives a box larger than the picture itself.
        RectF bound = new RectF(0, 0, srcImage.getWidth(), srcImage.getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    private PointF corner(Matrix m, float x, float y) {
        float[] point = {x, y};
        m.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public PointF getImageLeftTopPoint() {
        return corner(matrix, 0, 0);
    }

    public PointF getImageRightTopPoint() {
        return corner(matrix, srcImage.getWidth(), 0);
    }

    public PointF getImageRightBottomPoint() {
        return corner(matrix, srcImage.getWidth(), srcImage.getHeight());
    }

    public PointF getImageLeftBottomPoint() {
        return corner(matrix, 0, srcImage.getHeight());
    }

    public PointF getImageMidPoint(Matrix m) {
        return corner(m, srcImage.getWidth() / 2f, srcImage.getHeight() / 2f);
    }

    /**
     * The width of the picture under the matrix m.
     */
    public float getCurrentWidth(Matrix m) {
        PointF left = corner(m, 0, 0);
        PointF right = corner(m, srcImage.getWidth(), 0);
        // Measured between the mapped top corners, so rotation does not change it; e.g. a 100 px
        // wide picture scaled by 2 and turned 90° measures 200.
        return (float) Math.hypot(right.x - left.x, right.y - left.y);
    }

    public float getCurrentHeight(Matrix m) {
        PointF top = corner(m, 0, 0);
        PointF bottom = corner(m, 0, srcImage.getHeight());
        return (float) Math.hypot(bottom.x - top.x, bottom.y - top.y);
    }

    /**
     * The finger's horizontal distance from a point.
     */
    public float getSingleTouchDistanceX(MotionEvent event, PointF from) {
        // Uses the first pointer's coordinates.
        return event.getX() - from.x;
    }

    public float getSingleTouchDistanceY(MotionEvent event, PointF from) {
        return event.getY() - from.y;
    }
}
