/*
 * Holds a set of virtual wall views as full-size stacked children and keeps a list that mirrors
 * those children. Walls come from saved two-point lists through addVirtualWallList, which first
 * clears every wall. They can also start blank through addVirtualWall, and the user then draws
 * them by touch; getPointInfo returns the points in the same two-point shape. Pan, zoom and reset
 * calls are passed on to each wall so the lines follow the map beneath. Each wall's listener keeps
 * the list, the children and the single editing wall in step when a wall is deleted or selected.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

public class VirtualWallLayout extends FrameLayout implements MatrixView {
    private static final String TAG = VirtualWallLayout.class.getSimpleName();

    /**
     * Points per saved wall; lists of any other size are skipped when loading.
     */
    private static final int WALL_POINT_COUNT = 2;
    /**
     * Same walls, in insertion order, as the child views; every add and remove updates both.
     */
    private List<VirtualWallView> virtualWallViewList;

    public VirtualWallLayout(Context context) {
        this(context, null);
    }

    public VirtualWallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualWallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        virtualWallViewList = new ArrayList<>();
    }

    /**
     * A touch that reaches the layout, meaning no wall consumed it, takes every wall out of edit
     * mode so their icons are hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (VirtualWallView virtualWallView : virtualWallViewList) {
            virtualWallView.setEdit(false, true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when any wall's mode is not DONE, such as a blank wall not yet drawn; an empty list
     * gives false.
     */
    private boolean haveNotFinishWall() {
        if (virtualWallViewList.isEmpty()) {
            return false;
        }

        boolean have = false;
        for (VirtualWallView vw : virtualWallViewList) {
            if (vw.getDrawMode() != VirtualWallView.Mode.DONE) {
                have = true;
            }
        }

        return have;
    }

    /**
     * Shifts each wall's endpoints by the same pan offset.
     */
    @Override
    public void postTranslate(float dx, float dy) {
        for (VirtualWallView vw : virtualWallViewList) {
            vw.tran(dx, dy);
        }
    }

    /**
     * Passes the cumulative zoom factor and its centre to each wall, which turns it into a step
     * relative to its own preScale.
     */
    @Override
    public void postScale(float scale, PointF mid) {
        for (VirtualWallView vw : virtualWallViewList) {
            vw.scale(scale, mid);
        }
    }

    /**
     * Replaces all walls with the given ones, and a null or empty list leaves none; for example
     * [[a,b],[c]] yields one wall from a to b. preScale seeds each wall's zoom base so later scale
     * calls step from it.
     */
    public void addVirtualWallList(List<List<PointF>> wallPointList, float preScale) {
        removeAllWall();
        if (CollectionUtils.isEmpty(wallPointList)) {
            return;
        }

        for (List<PointF> wallli : wallPointList) {
            if (wallli.size() != WALL_POINT_COUNT) {
                continue;
            }

            addVirtualWall(wallli.get(0), wallli.get(1), preScale);
        }
    }

    private void addVirtualWall(PointF start, PointF end, float pre) {
        // Only one unfinished wall may exist; loaded walls pass this check because setStartAndEnd
        // marks them DONE.
        if (haveNotFinishWall()) {
            L.w(TAG, "haveNotFinishWall  so do nothing");
            return;
        }

        // Without a configured color no wall is added.
        String color = StateMapManager.getInstance().getVirtualWallColor();
        if (TextUtils.isEmpty(color)) {
            return;
        }

        VirtualWallView virtualWallView = new VirtualWallView(getContext());
        virtualWallView.setPreScale(pre);
        virtualWallView.setOnActionListener(new OnVirtualActionListener() {
            @Override
            public void onDelete() {
                // Removing from both the list and the layout keeps them matching.
                virtualWallViewList.remove(virtualWallView);
                removeView(virtualWallView);
                requestLayout();
            }

            // Selects the touched wall: it alone gets edit mode and is raised above its siblings,
            // so FrameLayout offers it touches first.
            @Override
            public void onEdit(VirtualWallView virtualWallView) {
                int index = virtualWallViewList.indexOf(virtualWallView);
                virtualWallView.setEdit(true, true);
                virtualWallView.bringToFront();
                int size = virtualWallViewList.size();
                for (int i = 0; i < size; i++) {
                    VirtualWallView vw = virtualWallViewList.get(i);
                    if (vw == null) {
                        continue;
                    }
                    if (index == i) {
                        continue;
                    }
                    vw.setEdit(false, true);
                }
            }
        });
        // Walls loaded from points start DONE and out of edit mode without a redraw; blank walls
        // keep mode NONE and wait to be drawn by touch.
        if (start != null && end != null) {
            virtualWallView.setStartAndEnd(start, end);
            virtualWallView.setEdit(false, false);
        }

        virtualWallView.setColor(color);
        virtualWallViewList.add(virtualWallView);
        // Full size, so the wall can draw and hit-test anywhere over the map.
        addView(virtualWallView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        requestLayout();
    }

    /**
     * Adds a blank wall for the user to draw; does nothing while another wall is unfinished.
     */
    public void addVirtualWall(float pre) {
        addVirtualWall(null, null, pre);
    }

    /**
     * One two-point list per wall, in list order, in the form addVirtualWallList accepts.
     */
    public List<List<PointF>> getPointInfo() {
        List<List<PointF>> wallPointList = new ArrayList<>();
        for (VirtualWallView vw : virtualWallViewList) {
            wallPointList.add(vw.getStartAndEndPoint());
        }
        return wallPointList;
    }

    /**
     * The early return skips the relayout when there is nothing to remove.
     */
    public void removeAllWall() {
        if (virtualWallViewList.isEmpty()) {
            return;
        }

        virtualWallViewList.clear();
        removeAllViews();
        requestLayout();
    }

    /**
     * Animates each wall from its current points to the points mapped by matrix.
     */
    public void reset(Matrix matrix) {
        for (VirtualWallView virtualWallView : virtualWallViewList) {
            virtualWallView.reset(matrix);
        }
    }
}
