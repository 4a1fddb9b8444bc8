/*
 * Renders a laser map as a stack of layers (map bitmap, planned path, walked path, charging pile,
 * current position), each drawn through one combined matrix. That matrix applies innerMatrix, set
 * by drawMap to centre and enlarge the bitmap, followed by outerMatrix, which gathers pan and zoom
 * gestures and which reset animates back to identity. Setters pass data to a layer and request a
 * redraw, while gestures are ignored until the first map has loaded. The combined matrix also
 * converts map coordinates to view pixels and back.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.MatrixView;
import com.tuya.smart.panel.reactnative.view.laserMap.layer.CurrentPointLayer;
import com.tuya.smart.panel.reactnative.view.laserMap.layer.LaserBaseLayer;
import com.tuya.smart.panel.reactnative.view.laserMap.layer.MapLayer;
import com.tuya.smart.panel.reactnative.view.laserMap.layer.PathLayer;
import com.tuya.smart.panel.reactnative.view.laserMap.layer.PileLayer;
import com.tuya.smart.panel.reactnative.view.laserMap.layer.PlanPathLayer;

import java.util.ArrayList;
import java.util.List;

public class LaserMapView extends AppCompatImageView implements MatrixView {
    private static final String TAG = "LaserMapView";
    /**
     * Rebuilt by changeCurrentMatrix whenever innerMatrix or outerMatrix changes; the layers draw
     * with it.
     */
    private Matrix currentMatrix = new Matrix();   //最后转化Matrix，outerMatrix*innerMatrix
    private Matrix innerMatrix = new Matrix();     //初始转化Matrix
    private Matrix outerMatrix = new Matrix();     //用户图片转化Matrix


    private CurrentPointLayer currentPointLayer;//当前位置
    private PileLayer pileLayer;  //充电桩
    private PathLayer pathLayer;    //已走过路径
    private PlanPathLayer planPathLayer;    //规划路径
    private MapLayer bitmapLayer;  //地图图层

    /**
     * Set on the first successful drawMap and never cleared; postTranslate and postScale do
     * nothing until then.
     */
    private boolean isMapLoadFinish;

    private PointF mOriginPoint;
    /**
     * Filled by a runnable posted in init, so they stay 0 until that runnable has run after
     * layout.
     */
    private float width, height;
    /**
     * The last absolute zoom factor passed to postScale, used to turn the next factor into a
     * relative step; set back to 1 when reset finishes.
     */
    private float preScale = 1f;

    /**
     * List order is drawing order, so later layers paint over earlier ones.
     */
    private List<LaserBaseLayer> layers; //图层集合

    public LaserMapView(Context context) {
        this(context, null);
    }

    public LaserMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //图层释放资源
        if (!CollectionUtils.isEmpty(layers)) {
            for (LaserBaseLayer layer : layers) {
                layer.release();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //按照图层分层绘制
        for (LaserBaseLayer layer : layers) {
            layer.draw(canvas, currentMatrix, outerMatrix);
        }
    }

    private void refresh() {
        // postInvalidate lets the setters below be called off the UI thread.
        postInvalidate();
    }

    private void init() {
        post(new Runnable() {
            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
            }
        });
        layers = new ArrayList<>();
        bitmapLayer = new MapLayer();
        planPathLayer = new PlanPathLayer();

        pathLayer = new PathLayer();
        currentPointLayer = new CurrentPointLayer();
        pileLayer = new PileLayer();

        // The current point is added last so it is painted above the paths and the pile.
        layers.add(bitmapLayer);
        layers.add(planPathLayer);
        layers.add(pathLayer);
        layers.add(pileLayer);
        layers.add(currentPointLayer);
    }


    public void setCurrentPointIcon(Bitmap bitmap) {
        currentPointLayer.setCurrentPointIcon(bitmap);
        refresh();
    }

    public void setPileIcon(Bitmap bitmap) {
        pileLayer.setPileIcon(bitmap);
        refresh();
    }

    public void setPilePosition(PointF pilePosition) {
        pileLayer.setPilePosition(pilePosition);
        refresh();
    }

    public void setPathList(List<PointF> pathList) {
        pathLayer.setPathList(pathList);
        // The position marker follows the last point of the walked path and is cleared when the
        // list is empty.
        if (!CollectionUtils.isEmpty(pathList)) {
            currentPointLayer.setCurrentPointPosition(pathList.get(pathList.size() - 1));
        } else {
            currentPointLayer.setCurrentPointPosition(null);
        }
        refresh();
    }

    public void setPathWidth(float width) {
        pathLayer.setPathWidth(width);
        refresh();
    }

    public void setPathColor(String color) {
        pathLayer.setPathColor(color);
        refresh();
    }

    public void setPlanPathList(List<PointF> pathList) {
        planPathLayer.setPlanPathList(pathList);
        refresh();
    }

    public void setPlanPathColor(String color) {
        planPathLayer.setPlanPathColor(color);
        refresh();
    }

    public void setPlanPathWidth(float width) {
        planPathLayer.setPlanPathWidth(width);
        refresh();
    }

    public void drawMap(Bitmap bitmap, int mapWidth, int mapHeight, PointF originPoint) {
        // A null origin or bitmap leaves the previous map and matrices as they were.
        if (originPoint == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        // isOriginChange only feeds the log line below.
        boolean isOriginChange = false;
        if (mOriginPoint != null ) {
            if (mOriginPoint.x != originPoint.x || mOriginPoint.y != originPoint.y) {
                isOriginChange = true;
            }
        }
        mOriginPoint = originPoint;
        innerMatrix.reset();
        // Starts at 4x and is capped so the scaled map fits the view width: with a 1000 px view
        // and a 400 px map, 1600 > 1000, so scale becomes 2.5.
        float scale = 4;
        //放大4倍
        if (mapWidth * scale > width) {
            scale = width / mapWidth;
        }
        // Offsets that centre the unscaled map in the view; in the example dx = 500 - 200 = 300.
        float dx = (width) / 2 - mapWidth / 2;
        float dy = (height) / 2 - mapHeight / 2;
        L.i(TAG, "setBitmap is called origin=" + mOriginPoint.toString() + " width=" + mapWidth + " height=" + mapHeight
                + " scaleX= " + scale + " originChange= " + isOriginChange
                + " mapBytes=" + bitmap.getByteCount());

        innerMatrix.postTranslate(dx, dy);
        // Translating first and then scaling about the view pivot makes the centred map grow
        // outward from that pivot.
        innerMatrix.postScale(scale, scale, getPivotX(), getPivotY());

        bitmapLayer.setBitmap(bitmap);

        // innerMatrix changed, so the combined matrix is rebuilt before the layers get the new
        // origin and redraw.
        changeCurrentMatrix();
        //同步所有图层原点
        updateLayerOrigin();

        // isFirstLoad is true only on the first successful call, because the flag is set right
        // after.
        boolean isFirstLoad = !isMapLoadFinish;
        isMapLoadFinish = true;
        refresh();

        StateMapManager.getInstance().drawAllStateView(isFirstLoad);

    }


    /**
     * 同步所有层级的原点对象
     */
    private void updateLayerOrigin() {
        if (CollectionUtils.isEmpty(layers)) {
            return;
        }
        for (LaserBaseLayer layer : layers) {
            layer.setOriginPoint(mOriginPoint);
        }
    }

    /**
     * 滑动矩阵.
     */
    @Override
    public void postTranslate(float dx, float dy) {
        if (!isMapLoadFinish) {
            return;
        }
        outerMatrix.postTranslate(dx, dy);
        changeCurrentMatrix();
        refresh();
    }

    /**
     * 缩放矩阵.
     *
     * @param scale  缩放比例
     */
    @Override
    public void postScale(float scale, PointF originPoint) {
        if (!isMapLoadFinish) {
            return;
        }
        // The caller passes an absolute factor, and dividing by preScale applies only the change:
        // 1.5 then 2.0 apply steps of 1.5 and 1.333, a net 2.0 about the focal point.
        outerMatrix.postScale(scale / preScale, scale / preScale, originPoint.x, originPoint.y);
        preScale = scale;
        changeCurrentMatrix();
        refresh();
    }

    /**
     * Animates outerMatrix from its current value to identity, removing pan and zoom but keeping
     * innerMatrix's fit; the caller's listener gets only onAnimationEnd, after preScale is back at
     * 1.
     */
    public void reset(final MatrixAnimator.AnimationListener listener) {


        Matrix endMatrix = new Matrix();
        MatrixAnimator animator = new MatrixAnimator(outerMatrix, endMatrix);
        animator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                outerMatrix.set(matrix);
                changeCurrentMatrix();
                refresh();
            }

            @Override
            public void onAnimationEnd() {
                preScale = 1f;
                listener.onAnimationEnd();
            }
        });
        animator.start();

    }

    /**
     * 改变matrix矩阵.
     */
    private void changeCurrentMatrix() {
        // Inner first, then outer, so gestures act on the already centred map in view space.
        currentMatrix.set(innerMatrix);
        currentMatrix.postConcat(outerMatrix);
    }

    /**
     * Adds the origin offset to a map coordinate, then maps it through currentMatrix to view
     * pixels; returns null before any map has been drawn.
     */
    public PointF calculateInView(PointF origin) {
        if (mOriginPoint == null) {
            return null;
        }
        //实时坐标
        float[] mapPoints = new float[]{origin.x + mOriginPoint.x, origin.y + mOriginPoint.y};
        currentMatrix.mapPoints(mapPoints);
        PointF resultPoint = new PointF();
        resultPoint.x = mapPoints[0];
        resultPoint.y = mapPoints[1];
        return resultPoint;
    }

    /**
     * The inverse of currentMatrix maps view pixels back to bitmap pixel space; the origin offset
     * added by calculateInView is not subtracted here.
     */
    public PointF calculateXYInMap(PointF origin) {
        float[] mapPoints = new float[]{origin.x, origin.y};
        Matrix currentInvert = new Matrix();
        currentMatrix.invert(currentInvert);
        currentInvert.mapPoints(mapPoints);
        PointF resultPoint = new PointF();
        resultPoint.x = mapPoints[0];
        resultPoint.y = mapPoints[1];
        return resultPoint;
    }

    /**
     * Returns the live outer matrix, not a copy, so the caller shares the view's gesture
     * transform.
     */
    public Matrix getCurrentImageMatrix() {
        return outerMatrix;
    }

    public float getPreScale() {
        return preScale;
    }

    public boolean isInit() {
        return isMapLoadFinish;
    }
}
