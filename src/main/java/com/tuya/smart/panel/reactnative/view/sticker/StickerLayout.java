/*
 * A FrameLayout with a full-size background image, plus StickerView overlays grouped by an integer
 * state in a map. Stickers are built either from four-point outlines or at a default size, and are
 * filled with a color chosen by state. The layout forwards map pan and zoom (MatrixView) and crop
 * resets to every sticker. Within a state it keeps at most the newest or last-touched sticker in
 * edit mode. It can read back each sticker's corners or render itself into a bitmap. A touch that
 * reaches the layout itself takes every sticker out of edit mode.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.utils.BitmapUtil;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.utils.SizeUtils;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerLayout extends FrameLayout implements MatrixView {
    private static final String TAG = StickerLayout.class.getSimpleName();

    /**
     * Outlines with fewer than four points are skipped; the points are read as leftTop, rightTop,
     * rightBottom, leftBottom.
     */
    private static final int POINT_COUNT = 4;

    private Context context;
    private ImageView ivImage;

    /**
     * Only states 2 and 3 can gain entries, because addSticker returns early for any state whose
     * color stays empty.
     */
    private Map<Integer, List<StickerView>> stateStickerMap;

    /**
     * One shared MATCH_PARENT params object is given to every sticker, so each StickerView covers
     * the whole layout and places its bitmap through its own matrix.
     */
    private LayoutParams stickerParams;

    /**
     * Icon resource ids are copied into each sticker when it is created, so they must be set
     * before stickers are added; stickers that already exist keep their old ids.
     */
    private int zoomRes;
    private int removeRes;


    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.stateStickerMap = new HashMap<>();
        this.stickerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The background is added first so that it stays below every sticker in child order.
        addBackgroundImage();
    }

    private void addBackgroundImage() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ivImage.setLayoutParams(params);
        addView(ivImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.i(TAG, "onTouchEvent   " + event.getAction());
        // Events only reach the layout's own onTouchEvent when no sticker consumed them, so
        // tapping outside stickers clears edit mode everywhere.
        showPreview();
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing for an unknown or empty state; otherwise it detaches the views and drops the
     * map entry entirely.
     */
    public void removeAllSticker(int state) {
        List<StickerView> stickerViewList = stateStickerMap.get(state);
        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return;
        }
        for (StickerView stickerView : stickerViewList) {
            removeView(stickerView);
        }
        stateStickerMap.remove(state);
        requestLayout();
    }

    /**
     * Each sticker animates from its current matrix to that matrix followed by the given one, and
     * resets its preScale to 1 when the animation ends.
     */
    public void reset(Matrix matrix) {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerList = entry.getValue();
            for (StickerView stickView : stickerList) {
                stickView.reset(matrix);
            }
        }
    }

    /**
     * 添加贴纸
     */
    public void addStickerList(int state, List<List<PointF>> data, float preScale) {
        // Replaces rather than appends: stickers already present for this state are removed first.
        removeAllSticker(state);
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (List<PointF> pointList : data) {
            if (pointList.size() < POINT_COUNT) {
                continue;
            }
            final PointF leftTop = pointList.get(0);
            final PointF righTop = pointList.get(1);
            final PointF rightBottom = pointList.get(2);
            final PointF leftBottom = pointList.get(3);
            // Width comes from the top edge and height from the left edge, truncated to int; e.g.
            // leftTop (10,20), rightTop (110,20), leftBottom (10,70) gives a 100x50 bitmap
            // translated to (10,20), neither editable nor auto-centered.
            int width = (int) Math.abs(leftTop.x - righTop.x);
            int height = (int) Math.abs(leftTop.y - leftBottom.y);
            addSticker(state, width, height, leftTop.x, leftTop.y, false, preScale);
        }

    }

    /**
     * Creates a 140dp square that is editable and auto-centered by StickerView.onLayout; redraw
     * then makes it the only editable sticker of its state.
     */
    public void addSticker(int state,float preScale) {
        int size = (int) SizeUtils.dip2px(getContext(), 140);
        addSticker(state, size, size, 0, 0, true, preScale);

    }

    /**
     * Returns without adding anything for states other than 2 and 3, or when the manager's color
     * is empty.
     */
    private void addSticker(int state, int width, int height, final float translateX, final float translateY, boolean editState, float preScale) {
        String color="";
        if (state == 2) {
            color = StateMapManager.getInstance().getSweepRegionColor();
        }
        if (state == 3) {
            color = StateMapManager.getInstance().getVirtualAreaColor();
        }

        if(TextUtils.isEmpty(color)){
            return;
        }
        // Created lazily, so the map holds a list only for states that have had at least one
        // sticker.
        if (stateStickerMap.get(state) == null) {
            stateStickerMap.put(state, new ArrayList<>());
        }
        final List<StickerView> stickerViewList = stateStickerMap.get(state);
        final StickerView stickerView = new StickerView(context);
        stickerView.setLayoutParams(stickerParams);
        stickerView.setType(state);
        stickerView.setAutoLayout(editState);
        stickerView.setEdit(editState);
        // setImageBitmap creates the view's Sticker, so it must run before getSticker() is used
        // below.
        stickerView.setImageBitmap(BitmapUtil.getBitmapFormColor(color, width, height));
        stickerView.setZoomRes(zoomRes);
        stickerView.setRemoveRes(removeRes);
        // Moves the sticker's own matrix, so loaded outlines start at their stored top-left
        // corner.
        stickerView.getSticker().getMatrix().postTranslate(translateX, translateY);
        stickerView.setPreScale(preScale);
        // The listener closes over this sticker and its state's list, so delete and edit affect
        // only that state.
        stickerView.setOnStickerActionListener(new OnStickerActionListener() {
            @Override
            public void onDelete() {
                removeView(stickerView);
                stickerViewList.remove(stickerView);
                // After a delete, the last remaining sticker of the state becomes the editable
                // one.
                redraw(state);
            }

            @Override
            public void onEdit(StickerView editStickerView) {
                // The touched sticker is made editable and raised above its siblings; the other
                // stickers of the same state leave edit mode, and other states are untouched.
                int position = stickerViewList.indexOf(stickerView);
                editStickerView.setEdit(true);
                editStickerView.bringToFront();
                final int size = stickerViewList.size();
                for (int i = 0; i < size; i++) {
                    StickerView sticker = stickerViewList.get(i);
                    if (position != i) {
                        sticker.setEdit(false);
                    }
                }
            }
        });
        // Added after existing children, so a new sticker draws and receives touches on top.
        addView(stickerView);
        stickerView.requestLayout();
        stickerViewList.add(stickerView);
        // Loaded outlines (editState false) skip redraw, so none of them enters edit mode.
        if (editState) {
            redraw(state);
        }
    }


    /**
     * Returns null rather than an empty list when the state has no stickers; each inner list holds
     * four corners from StickerView.getPointInfo.
     */
    public List<List<PointF>> getPointInfo(int state) {
        final List<StickerView> stickerViewList = stateStickerMap.get(state);
        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return null;
        }
        List<List<PointF>> pointFS = new ArrayList<>();
        for (StickerView stickerView : stickerViewList) {
            pointFS.add(stickerView.getPointInfo());
        }
        return pointFS;
    }


    @Override
    public void postTranslate(float dx, float dy) {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerList = entry.getValue();
            for (StickerView stickView : stickerList) {
                stickView.postTranslate(dx, dy);
            }
        }
    }

    /**
     * scale is an absolute map scale; each sticker converts it to a step by dividing by its own
     * preScale.
     */
    @Override
    public void postScale(float scale, PointF pivot) {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerList = entry.getValue();
            for (StickerView stickView : stickerList) {
                stickView.postScale(scale, pivot);
            }
        }
    }


    public void showPreview() {
        for (Map.Entry<Integer, List<StickerView>> entry : stateStickerMap.entrySet()) {
            List<StickerView> stickerList = entry.getValue();
            for (StickerView stickView : stickerList) {
                stickView.setEdit(false);
            }
        }
    }

    private void redraw(int state) {
        final List<StickerView> stickerList = stateStickerMap.get(state);
        if (CollectionUtils.isEmpty(stickerList)) {
            return;
        }
        // Only the last sticker in insertion order is editable; e.g. with three stickers, index 2
        // becomes editable and indexes 1 and 0 do not.
        int lastIndex = stickerList.size() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            StickerView stickerView = stickerList.get(i);
            if (i == lastIndex) {
                stickerView.setEdit(true);
            } else {
                stickerView.setEdit(false);
            }
        }
    }

    public void setZoomRes(int zoomRes) {
        this.zoomRes = zoomRes;
    }

    public void setRemoveRes(int removeRes) {
        this.removeRes = removeRes;
    }




    public Bitmap generateCombinedBitmap() {
        // Sized to the current view size, so this needs a completed layout; Bitmap.createBitmap
        // rejects a zero width or height.
        Bitmap combinedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        // Draw the StickerLayout onto the bitmap
        draw(canvas);
        return combinedBitmap;
    }

}
