/*
 * Hosts the laser map view with sticker, virtual wall and appoint overlays in one inflated layout,
 * and registers all four with a scale layout so they share pan and zoom. It registers itself with
 * StateMapManager in initView and unregisters on detach. Map drawing and coordinate conversion are
 * handed to the map view. A double tap animates the transform back to its start and then posts any
 * draw tasks queued meanwhile, and a single tap asks StateMapManager to add an appoint at the tap
 * position.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.view.AppointView;
import com.tuya.smart.panel.reactnative.view.ScaleLayout;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.sticker.StickerLayout;
import com.tuya.smart.panel.reactnative.view.virtualwall.VirtualWallLayout;

import java.util.List;

public class TYRCTLaserMap extends StateBaseMap {

    private LaserMapView laserMapView;
    private ScaleLayout scaleLayout;
    private StickerLayout stickerLayout;
    private VirtualWallLayout virtualWallLayout;
    private AppointView appointIv;


    public TYRCTLaserMap(Context context) {
        this(context, null);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        stickerLayout = rootView.findViewById(R.id.sticker_layout);
        scaleLayout = rootView.findViewById(R.id.panel_laser_map_scale_layout);
        virtualWallLayout = rootView.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = rootView.findViewById(R.id.panel_laser_appoint_iv);
        laserMapView = rootView.findViewById(R.id.panel_laser_virtual_map_layer);

        stickerLayout.setZoomRes(R.drawable.panel_sticker_resize);
        stickerLayout.setRemoveRes(R.drawable.panel_sticker_remove);

        // Each registered view receives the same gesture transforms, which keeps the overlays
        // lined up with the map.
        scaleLayout.addMatrixView(laserMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);
        setListener();
        // Registration comes only after the child views and the listener are wired up.
        StateMapManager.getInstance().attachMainLaserMap(this);
    }

    @Override
    public StickerLayout getStickerLayout() {
        return stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public float getMapPreScale() {
        return laserMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF origin) {
        return laserMapView.calculateInView(origin);
    }

    @Override
    public PointF calculateXYInMap(PointF origin) {
        return laserMapView.calculateXYInMap(origin);
    }

    /**
     * Every layout request also forces an immediate measure and layout at the current size.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    @Override
    public boolean isInitMap() {
        return laserMapView.isInit();
    }

    public void reLayout() {
        // Skipped while the view still has zero size, for example before its first layout pass.
        if (getWidth() > 0 && getHeight() > 0) {
            // EXACTLY specs hold this view at its present size during the forced pass.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            measure(widthMeasureSpec, heightMeasureSpec);
            layout(getLeft(),
                    getTop(),
                    getWidth() + getLeft(),
                    getHeight() + getTop());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StateMapManager.getInstance().detachedLaserMap(this);
    }


    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                reset();
            }

            @Override
            public void onSingleClick(float px, float py) {

                StateMapManager.getInstance().addAppoint(TYRCTLaserMap.this,px,py);
            }

        });

    }

    public void removeAllStateView() {
        // Posted so the removal runs on the UI thread whichever thread calls this.
        post(new Runnable() {
            @Override
            public void run() {
                // Only stickers of types 2 and 3 are removed; stickers of any other type stay.
                stickerLayout.removeAllSticker(2);
                stickerLayout.removeAllSticker(3);
                virtualWallLayout.removeAllWall();
                appointIv.remove();
            }
        });
    }

    public void reset() {
        L.d("LaserMapView"," animation is called ----");
        // The inherited flag is set before the animation starts and cleared in onAnimationEnd.
        isAnimation.set(true);
        final Matrix inverse = new Matrix();
        // The inverse is taken before animating, while outerMatrix still holds the user's pan and
        // zoom; the overlays use it to undo that transform.
        laserMapView.getCurrentImageMatrix().invert(inverse);

        laserMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }
            @Override
            public void onAnimationEnd() {
                L.d("LaserMapView"," animation is end ----");
                isAnimation.set(false);
                // Runs the draw tasks that were queued while the animation was running.
                dequeuePendingTask();
            }
        });

        // The overlays get the inverse at once, while the map itself animates toward identity.
        stickerLayout.reset(inverse);
        virtualWallLayout.reset(inverse);
        appointIv.reset(inverse);

    }


    private void dequeuePendingTask(){
        // Each call posts the task that poll returns and then recurses, so the whole queue is
        // posted in poll order until it is empty.
        if (pendingDrawTask.isEmpty()) {
            L.d("LaserMapView","dequeuePendingTask finish ----");
            return;
        }

        post(pendingDrawTask.poll());
        dequeuePendingTask();
    }

    public void drawMap(Bitmap mapBitmap, int width, int height, PointF originPoint) {
        laserMapView.drawMap(mapBitmap, width, height, originPoint);
    }

    public void setPathWidth(float width) {
        laserMapView.setPathWidth(width);
    }

    public void setPathColor(String color) {
        laserMapView.setPathColor(color);
    }

    public void drawPath(List<PointF> pathList) {
        laserMapView.setPathList(pathList);
    }

    public void setPlanPathWidth(float width) {
        laserMapView.setPlanPathWidth(width);
    }

    public void setPlanPathColor(String color) {
        laserMapView.setPlanPathColor(color);
    }

    public void drawPlanPath(List<PointF> pathList) {
        laserMapView.setPlanPathList(pathList);
    }

    public void setMarkerIcon(Bitmap markerIcon) {
        laserMapView.setCurrentPointIcon(markerIcon);
    }

    public void setPileIcon(Bitmap pileIcon) {
        laserMapView.setPileIcon(pileIcon);
    }

    public void setPilePosition(PointF pilePostion) {
        laserMapView.setPilePosition(pilePostion);
    }

    public void setMaxScale(float maxScale) {
        scaleLayout.setMaxScale(maxScale);
    }

    public void setMarkerPosition(PointF pos) {

    }

    public void setViewSize(float width, float height) {

    }
}
