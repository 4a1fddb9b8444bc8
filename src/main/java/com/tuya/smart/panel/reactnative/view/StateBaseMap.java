/*
 * Abstract map container: subclasses supply the layers (sticker layout, virtual-wall layout,
 * appoint marker), the map's pre-scale and the conversion between map and view coordinates. On top
 * of these it builds calls to add, draw, remove and read markers, regions and walls. Draw calls
 * convert map points to view points inside a Runnable and post it to the view's message queue, or
 * append it to pendingDrawTask while isAnimation is set. Getters read view coordinates from the
 * layers on the calling thread and convert them back to map coordinates. Sticker type 2 is used by
 * the sweep-region methods and type 3 by the virtual-area and forbidden-zone methods.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.sticker.StickerLayout;
import com.tuya.smart.panel.reactnative.view.virtualwall.VirtualWallLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Layout unions state map layout
 */
public abstract class StateBaseMap extends RelativeLayout {

    //While the map is animating, draw tasks are queued in pendingDrawTask.
    protected AtomicBoolean isAnimation = new AtomicBoolean(false);

    /**
     * Only ever appended to in this class; the queued tasks keep their captured point lists until
     * something runs them.
     */
    protected LinkedList<Runnable> pendingDrawTask = new LinkedList<>();

    public StateBaseMap(Context context) {
        this(context, null);
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateBaseMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside this constructor, before any subclass field initializers have run.
        initView();
    }

    /**
     * Initial mapview
     */
    public abstract void initView();

    /**
     * Whether map loading is finished.
     */
    public abstract boolean isInitMap();

    /**
     * Get sticker layout
     */
    public abstract StickerLayout getStickerLayout();

    /**
     * Get appoint imageView.
     */
    public abstract AppointView getAppointIv();

    /**
     * Get virutal wall layout
     */
    public abstract VirtualWallLayout getWallLayout();

    /**
     * Get map's pre-scale.
     */
    public abstract float getMapPreScale();

    /**
     * Calculate real point into map.
     */
    public abstract PointF calculateXYInMap(PointF point);

    /**
     * Calculate point into view.
     */
    public abstract PointF calculateInView(PointF point);

    /**
     * Add sticker
     * @param stateType
     */
    public void addSticker(final int stateType) {
        // Posting means getStickerLayout and getMapPreScale are read when the task runs, not when
        // addSticker is called.
        post(new Runnable() {
            @Override
            public void run() {
                getStickerLayout().addSticker(stateType, getMapPreScale());
            }
        });

    }

    /**
     * Add virtual wall
     */
    public void addVirtualWall() {
        post(new Runnable() {
            @Override
            public void run() {
                getWallLayout().addVirtualWall(getMapPreScale());
            }
        });
    }

    /**
     * Unlike the other calls, this runs at once on the calling thread, uses animation, and is
     * never queued while isAnimation is set.
     */
    public void addAppointView(float x, float y) {
        getAppointIv().addPoint(x, y, true, getMapPreScale());
    }

    /**
     * Remove only one appoint
     */
    public void removeAppoint() {
        post(new Runnable() {
            @Override
            public void run() {
                getAppointIv().remove();
            }
        });

    }

    /**
     * Remove sweep region
     */
    public void removeSweeperRegion() {
        post(new Runnable() {
            @Override
            public void run() {
                // Type 2 is the same value drawSweepRegion writes and getSweepRegionPoint reads.
                getStickerLayout().removeAllSticker(2);
            }
        });

    }

    /**
     * Draw appoint
     * @param pointF
     */
    public void drawAppoint(final PointF pointF) {
        final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                // A null point means there is no marker, so any shown marker is removed instead of
                // drawn.
                if (pointF == null) {
                    getAppointIv().remove();
                } else {
                    // The map point is converted to view space before it is placed, with no drop
                    // animation.
                    PointF point = calculateInView(pointF);
                    getAppointIv().addPoint(point.x, point.y, false, getMapPreScale());
                }
            }
        };

        // The animation flag is checked when drawAppoint is called, not when the task would run.
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawAppoint add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            post(drawTask);
        }

    }

    /**
     * Draw sweep region.
     * @param pointDoubleList list of polygons.
     */
    public void drawSweepRegion(final List<List<PointF>> pointDoubleList) {
        final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                // A null or empty input gives a null list, which is passed on to addStickerList
                // unchanged.
                List<List<PointF>> listPolygon = convertPointInView(pointDoubleList);
                getStickerLayout().addStickerList(2, listPolygon, getMapPreScale());

            }
        };

        if (isAnimation.get()) {
            L.w("LaserMapView", "drawSweepRegion add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            post(drawTask);
        }


    }

    public void drawVirtualArea(final List<List<PointF>> pointDoubleList) {
        final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> listPolygon = convertPointInView(pointDoubleList);
                // Type 3 is the value getForbiddenZonePoint reads back.
                getStickerLayout().addStickerList(3, listPolygon, getMapPreScale());
            }
        };
        L.d("LaserMapView", "drawVirtualArea   isAnimation====" + isAnimation.get());
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualArea add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            L.w("LaserMapView", "drawVirtualArea  directly  ---");
            post(drawTask);
        }
    }

    /**
     * Draw virtual wall
     */
    public void drawVirtualWall(final List<List<PointF>> pointDoubleList) {
        final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> listPolygon = convertPointInView(pointDoubleList);
                // Walls go to the wall layout rather than the sticker layout, and the layout's
                // points are read back through getVirtualWallPoint.
                getWallLayout().addVirtualWallList(listPolygon, getMapPreScale());
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(drawTask);
        } else {
            post(drawTask);
        }
    }

    /**
     * Get virtualwall's point info in map.
     */
    public List<List<PointF>> getVirtualWallPoint() {
        // Runs on the calling thread without posting, so it returns the state as it is now,
        // including any draws still queued or pending.
        List<List<PointF>> result = getWallLayout().getPointInfo();
        return convertPointInMap(result);
    }

    /**
     * Get virtual area's point info in map
     */
    public List<List<PointF>> getForbiddenZonePoint() {
        List<List<PointF>> result = getStickerLayout().getPointInfo(3);
        return convertPointInMap(result);
    }


    /**
     * Get sweeper region's point info in map
     */
    public List<List<PointF>> getSweepRegionPoint() {
        List<List<PointF>> result = getStickerLayout().getPointInfo(2);
        return convertPointInMap(result);
    }

    /**
     * Get appoint point info
     */
    public List<PointF> getAppointPoint() {
        // Returns null when there is no marker; otherwise a list holding exactly one point, in map
        // coordinates.
        PointF result = getAppointIv().getCurrentPoint();
        if (result == null) return null;
        PointF pointF = calculateXYInMap(result);
        List<PointF> list = new ArrayList<>();
        list.add(pointF);
        return list;
    }

    /**
     * Keeps each polygon and the order of its points; for example, [[(10,20),(30,40)]] becomes one
     * list of two converted points. Returns null, not an empty list, when CollectionUtils.isEmpty
     * reports the input empty, and an empty inner list stays empty.
     */
    private List<List<PointF>> convertPointInMap(List<List<PointF>> result) {
        List<List<PointF>> listPolygon = null;
        if (!CollectionUtils.isEmpty(result)) {
            listPolygon = new ArrayList<>();
            for (List<PointF> list : result) {
                List<PointF> pointFList = new ArrayList<>();
                for (PointF mPoint : list) {
                    PointF point = calculateXYInMap(mPoint);
                    pointFList.add(point);
                }
                listPolygon.add(pointFList);
            }
        }
        return listPolygon;
    }

    /**
     * Works the same way as convertPointInMap but uses calculateInView, so draw calls and getters
     * are inverse paths only as far as the two subclass conversions are.
     */
    private List<List<PointF>> convertPointInView(List<List<PointF>> result) {
        List<List<PointF>> listPolygon = null;
        if (!CollectionUtils.isEmpty(result)) {
            listPolygon = new ArrayList<>();
            for (List<PointF> list : result) {
                List<PointF> pointFList = new ArrayList<>();
                for (PointF mPoint : list) {
                    PointF point = calculateInView(mPoint);
                    pointFList.add(point);
                }
                listPolygon.add(pointFList);
            }
        }
        return listPolygon;
    }


}
