/*
 * Backs the React Native laser map view by turning JavaScript props into calls on TYRCTLaserMap or
 * on the shared StateMapManager singleton. Cheap props such as colours, widths and zoom are
 * applied at once. Heavier props are wrapped in a labelled task on laserMapParseQueue: the task
 * parses its input, posts the view update to the main-thread handler, and calls dequeue on every
 * path, including early exits. Icon props load a URI through Fresco and fall back to a bundled
 * drawable when the URI is empty or loading fails. Region, appoint and colour props act only when
 * StateMapManager reports the view as the main map.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.manager.LaserMapParseQueue;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.utils.BitmapUtil;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One manager instance serves every TYRCTLaserMap created from JavaScript, so any per-view state
 * must be keyed by view, as viewSizes is.
 */
public class TYRCTLaserMapManager extends SimpleViewManager<TYRCTLaserMap> {

    private final static String TAG = TYRCTLaserMapManager.class.getSimpleName();
    /**
     * Tied to the main looper; every task that touches a view or StateMapManager posts its drawing
     * work through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Width (x) and height (y) last set for each view, so one view's size never mixes with another's.
     */
    private final Map<TYRCTLaserMap, PointF> viewSizes = new WeakHashMap<>();
    /**
     * Assigned only in getName, so each setter that enqueues relies on getName having run first.
     */
    private LaserMapParseQueue laserMapParseQueue;
    /**
     * Fallback colour string for virtual areas and virtual walls when JavaScript sends an empty
     * colour.
     */
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F5A623";
    /**
     * Fallback colour string for sweep regions when JavaScript sends an empty colour.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";


    /**
     * Besides returning the name JavaScript uses for the component, this builds a new parse queue
     * on each call, replacing any earlier one.
     */
    @Override
    public String getName() {
        laserMapParseQueue = new LaserMapParseQueue();
        return "TYRCTLaserMap";
    }

    @Override
    protected TYRCTLaserMap createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTLaserMap(reactContext);
    }


    /**
     * Width and height arrive as separate props in either order, so the view is resized only once
     * both stored values are positive. Example: width 300 arrives while height is still 0, so
     * nothing happens; then height 200 arrives and setViewSize(300, 200) runs; a later width of
     * 320 calls setViewSize(320, 200).
     */
    @ReactProp(name = "width")
    public void setWidth(TYRCTLaserMap view, float width) {
        PointF size = getViewSize(view);
        size.x = width;
        if (size.x > 0 && size.y > 0) {
            view.setViewSize(size.x, size.y);
        }
    }

    /**
     * Mirror of setWidth: stores y and resizes only when both stored values are above zero.
     */
    @ReactProp(name = "height")
    public void setHeight(TYRCTLaserMap view, float height) {
        PointF size = getViewSize(view);
        size.y = height;
        if (size.x > 0 && size.y > 0) {
            view.setViewSize(size.x, size.y);
        }
    }

    /**
     * Lazily creates a zeroed PointF for a view, and callers mutate it in place. Its weak keys let
     * an entry go once the view itself is no longer referenced.
     */
    private PointF getViewSize(TYRCTLaserMap view) {
        PointF size = viewSizes.get(view);
        if (null == size) {
            size = new PointF();
            viewSizes.put(view, size);
        }
        return size;
    }

    /**
     * JavaScript sends density-independent units, which are converted to pixels here; on a
     * density-3 screen, 2 becomes 6.
     */
    @ReactProp(name = "pathWidth")
    public void setPathWidth(TYRCTLaserMap view, float pathWidth) {
        view.setPathWidth(PixelUtil.toPixelFromDIP(pathWidth));
    }

    /**
     * The edit flag is kept by StateMapManager against this view instead of being set on the view.
     */
    @ReactProp(name = "edit")
    public void setEdit(TYRCTLaserMap view, boolean edit) {
        StateMapManager.getInstance().putLaserMapEdit(view,edit);
    }


    @ReactProp(name = "pathColor")
    public void setPathColor(TYRCTLaserMap view, String pathColor) {
        view.setPathColor(pathColor);
    }

    /**
     * The key checks run synchronously, but width, height and the JSON string are read inside the
     * queued task. The data string must be a JSON integer array holding one colour int per pixel,
     * row by row.
     */
    @ReactProp(name = "mapData")
    public void setMapData(final TYRCTLaserMap view, final ReadableMap data) {
        L.i(TAG, "RN  setMapData is called --");
        if (null == data) {
            return;
        }
        if (!data.hasKey("origin") || !data.hasKey("data") || !data.hasKey("width") || !data.hasKey("height")) {
            L.e(TAG, "setMapData  Parameters illegal ");
            return;
        }
        // The outer check proved only that "origin" exists, so this map is then checked for its
        // own x and y keys.
        final ReadableMap origin = data.getMap("origin");
        if (!origin.hasKey("x") || !origin.hasKey("y")) {
            L.e(TAG, "setMapData  origin have not x y  key illegal");
            return;
        }
        // A key can exist with a null value, and getDouble cannot read that, so such input is
        // rejected here.
        if (origin.getDynamic("x").isNull() || origin.getDynamic("y").isNull()) {
            L.e(TAG, "setMapData  x  y is null ");
            return;
        }

        // The task runs only when the queue starts it, so "MAP" work stays ordered against the
        // other labelled tasks.
        laserMapParseQueue.enqueue("MAP", new Runnable() {
            @Override
            public void run() {
                final double originX = origin.getDouble("x");
                final double originY = origin.getDouble("y");
                final PointF originPoint = new PointF((float) originX, (float) originY);
                final int width = data.getInt("width");
                final int height = data.getInt("height");
                final String dataJson = data.getString("data");



                // An empty string is dropped with dequeue, leaving whatever map the view already
                // shows.
                if (TextUtils.isEmpty(dataJson)) {
                    dequeue();
                    return;
                }
                // A malformed JSON string is not caught here, so it propagates out of the task
                // before dequeue is reached.
                final List<Integer> dataIntList = JSON.parseArray(dataJson, Integer.class);

                if (CollectionUtils.isEmpty(dataIntList)) {
                    L.e(TAG, "setMapData  dataIntList  empty --");
                    dequeue();
                    return;
                }
                // The pixel count must equal width times height exactly. Example: width 4 and
                // height 3 need 12 values; a list of 11 is logged and skipped.
                if (width * height != dataIntList.size()) {
                    L.e(TAG, "setMapData  width*height -> " + width + "*" + height + " !=" + dataIntList.size());
                    dequeue();
                    return;
                }
                // Unboxes the list into the primitive array that Bitmap.createBitmap takes.
                final int[] pixels = new int[dataIntList.size()];
                for (int i = 0; i < dataIntList.size(); i++) {
                    pixels[i] = dataIntList.get(i);
                }

                // Each int is read as an ARGB_8888 colour, so the map's appearance depends
                // entirely on the values JavaScript sends.
                final Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                // Drawing is posted to the main thread, and dequeue runs only after drawMap
                // returns, so no other queued task follows until this map is on the view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.drawMap(bitmap, width, height, originPoint);



                        L.d(TAG, "really drawMap size=" + pixels.length + " origin=" + originPoint.toString());

                        dequeue();
                    }
                });
            }
        });

    }



    /**
     * Every task path must reach this so the queue is told the current task has finished.
     */
    private void dequeue() {
        laserMapParseQueue.deQueue();
    }

    /**
     * The string is a JSON array of objects whose x and y fields fastjson maps onto PointF. A null
     * parse result is skipped, but an empty list is still drawn.
     */
    @ReactProp(name = "pathData")
    public void setPathData(final TYRCTLaserMap view,final String data) {
        if (null == data) {
            return;
        }
        laserMapParseQueue.enqueue("PATH", new Runnable() {
            @Override
            public void run() {

                final List<PointF> pathList = JSON.parseArray(data, PointF.class);

                if (null == pathList) {
                    dequeue();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "really drawPath size=" + pathList.size());
                        view.drawPath(pathList);
                        dequeue();
                    }
                });
            }
        });


    }




    /**
     * Same flow as setPathData, but queued as "PLAN_PATH" and drawn through drawPlanPath.
     */
    @ReactProp(name = "planPathData")
    public void setPlanPathData(final TYRCTLaserMap view,final String data) {
        if (null == data) {
            return;
        }
        laserMapParseQueue.enqueue("PLAN_PATH", new Runnable() {
            @Override
            public void run() {
                final List<PointF> planPathList = JSON.parseArray(data, PointF.class);

                if (null == planPathList) {
                    dequeue();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "really draw  planPathList size=" + planPathList.size());
                        view.drawPlanPath(planPathList);
                        dequeue();
                    }
                });
            }
        });

    }

    @ReactProp(name = "currentPos")
    public void setCurrentPos(TYRCTLaserMap view,ReadableMap data) {

    }


    /**
     * Like pathWidth, this value is converted from density-independent units to pixels.
     */
    @ReactProp(name = "planPathWidth")
    public void setPlanPathWidth(TYRCTLaserMap view, float planPathWidth) {
        view.setPlanPathWidth(PixelUtil.toPixelFromDIP(planPathWidth));
    }

    @ReactProp(name = "planPathColor")
    public void setPlanPathColor(TYRCTLaserMap view, String planPathColor) {
        view.setPlanPathColor(planPathColor);
    }


    /**
     * An empty icon string selects the bundled panel_current drawable, passed to
     * BitmapUtil.getBitmap with 32, 32. Otherwise Fresco decodes the URI with automatic rotation.
     * The subscriber runs on whichever thread delivers the result, because it uses
     * CallerThreadExecutor.
     */
    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(final TYRCTLaserMap view, final String markerIcon) {
        if (TextUtils.isEmpty(markerIcon)) {
            Bitmap current = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current);
            current = BitmapUtil.getBitmap(current, 32, 32);
            view.setMarkerIcon(current);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(markerIcon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Results that arrive before the data source has finished are ignored. The bitmap
                // goes through Bitmap.createBitmap and reaches the view before the data source is
                // closed.
                if (dataSource.isFinished() && null != bitmap) {
                    view.setMarkerIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (null != dataSource) {
                    dataSource.close();
                }
                Bitmap current = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current);
                current = BitmapUtil.getBitmap(current, 32, 32);

                view.setMarkerIcon(current);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Pile position changes are queued under "PILE" so they stay in order with map and path
     * updates. All key checks run later, on the main thread, inside the posted runnable.
     */
    @ReactProp(name = "pilePosition")
    public void setPilePos(final TYRCTLaserMap view,final ReadableMap options) {
        if (null == options) {
            return;
        }
        laserMapParseQueue.enqueue("PILE", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A missing x or y clears the pile by passing null. An x or y key that
                        // holds null is only logged, and the current pile stays where it is.
                        if (!options.hasKey("x") || !options.hasKey("y")
                        ) {
                            L.w(TAG, "setPilePos  Point empty  so do clear");
                            view.setPilePosition(null);
                            dequeue();
                            return;
                        }
                        if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
                            L.e(TAG, "setPilePos  x  y is null ");
                            dequeue();
                            return;
                        }

                        final double x = options.getDouble("x");
                        final double y = options.getDouble("y");
                        view.setPilePosition(new PointF((float) x, (float) y));

                        dequeue();
                    }
                });
            }
        });

    }




    /**
     * Same load-and-fallback flow as setMarkerIcon, using the bundled panel_pile drawable with 42,
     * 42 and passing the result to setPileIcon.
     */
    @ReactProp(name = "pileIcon")
    public void setPileIcon(final TYRCTLaserMap view, final String pileIcon) {
        if (TextUtils.isEmpty(pileIcon)) {
            Bitmap pile = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile);
            pile = BitmapUtil.getBitmap(pile, 42, 42);

            view.setPileIcon(pile);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(pileIcon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (dataSource.isFinished() && null != bitmap) {
                    view.setPileIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (null != dataSource) {
                    dataSource.close();
                }
                Bitmap pile = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile);
                pile = BitmapUtil.getBitmap(pile, 42, 42);

                view.setPileIcon(pile);

            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Views that StateMapManager does not report as the main map are ignored before anything is
     * queued.
     */
    @ReactProp(name = "appointData")
    public void setAppointData(final TYRCTLaserMap view, final ReadableArray data) {
        if (null == data) {
            return;
        }
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }

        L.i(TAG, "setAppointData is called data size=" + data.size());
        laserMapParseQueue.enqueue("APPOINT", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the last item that has both x and y is kept. Example:
                        // [{x:1,y:2},{x:5,y:6}] draws at (5, 6), while an array with no valid item
                        // passes null to drawAppointView.
                        PointF point = null;
                        for (int i = 0; i < data.size(); i++) {
                            ReadableMap item = data.getMap(i);
                            if (item.hasKey("x") && item.hasKey("y")) {
                                double x = item.getDouble("x");
                                double y = item.getDouble("y");
                                point = new PointF((float) x, (float) y);
                            }
                        }
                        L.d(TAG, "setAppointData really called ");
                        StateMapManager.getInstance().drawAppointView(point);
                        dequeue();
                    }
                });
            }
        });
    }

    /**
     * The icon goes to StateMapManager rather than to the view. Unlike the marker and pile icons,
     * the bundled panel_appoint fallback is not scaled.
     */
    @ReactProp(name = "appointIcon")
    public void setAppointIcon(final TYRCTLaserMap view, final String icon) {
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            Bitmap appoint = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint);
            StateMapManager.getInstance().setAppointIcon(appoint);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(icon))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        final DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // As with the other icons, only a finished result is used, and the source is
                // closed after the bitmap is handed over.
                if (dataSource.isFinished() && null != bitmap) {
                    StateMapManager.getInstance().setAppointIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (null != dataSource) {
                    dataSource.close();
                }
                Bitmap appoint = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint);
                StateMapManager.getInstance().setAppointIcon(appoint);
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * Non-main views are ignored; an empty colour becomes DEFAULT_SWEEP_COLOR.
     */
    @ReactProp(name = "sweepRegionColor")
    public void setSweepRegionColor(TYRCTLaserMap view, final String color) {
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            StateMapManager.getInstance().setSweepRegionColor(DEFAULT_SWEEP_COLOR);
            return;
        }

        L.i(TAG, "setSweepRegionColor is called color=" + color);
        StateMapManager.getInstance().setSweepRegionColor(color);
    }





    /**
     * Non-main views are ignored; an empty colour becomes DEFAULT_VIRTUAL_COLOR.
     */
    @ReactProp(name = "virtualAreaColor")
    public void setVirtualAreaColor(TYRCTLaserMap view, final String color) {
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            StateMapManager.getInstance().setVirtualAreaColor(DEFAULT_VIRTUAL_COLOR);
            return;
        }

        L.i(TAG, "setVirtualAreaColor is called color=" + color);
        StateMapManager.getInstance().setVirtualAreaColor(color);
    }

    /**
     * Shares DEFAULT_VIRTUAL_COLOR with the virtual area fallback.
     */
    @ReactProp(name = "virtualWallColor")
    public void setVirtualWallColor(TYRCTLaserMap view, final String color) {
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            StateMapManager.getInstance().setVirtualWallColor(DEFAULT_VIRTUAL_COLOR);
            return;
        }
        L.i(TAG, "virtualWallColor is called color=" + color);
        StateMapManager.getInstance().setVirtualWallColor(color);
    }

    /**
     * The nested arrays are converted by getPointListByArray on the main thread inside the posted
     * runnable, and then StateMapManager draws them.
     */
    @ReactProp(name = "sweepRegionData")
    public void setSweepRegionData(TYRCTLaserMap view, final ReadableArray data) {
        if (null == data) {
            return;
        }
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }

        laserMapParseQueue.enqueue("SWEEP_REGION", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StateMapManager.getInstance().drawSweepRegion(getPointListByArray(data));
                        L.i(TAG, "setSweepRegionData is called data size=" + data.size());
                        dequeue();
                    }
                });
            }
        });

    }

    /**
     * Same queued flow as setSweepRegionData, labelled "VIRTUAL_AREA" and drawn through
     * drawVirtualArea.
     */
    @ReactProp(name = "virtualAreaData")
    public void setVirtualAreaData(TYRCTLaserMap view, final ReadableArray data) {
        if (null == data) {
            return;
        }
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }

        laserMapParseQueue.enqueue("VIRTUAL_AREA", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StateMapManager.getInstance().drawVirtualArea(getPointListByArray(data));
                        L.i(TAG, "setVirtualAreaData is called data size=" + data.size());
                        dequeue();
                    }
                });
            }
        });


    }

    /**
     * Same queued flow again, labelled "VIRTUAL_WALL" and drawn through drawVirtualWall.
     */
    @ReactProp(name = "virtualWallData")
    public void setVirtualWallData(TYRCTLaserMap view, final ReadableArray data) {
        if (null == data) {
            return;
        }
        if (!StateMapManager.getInstance().isMainMap(view)) {
            return;
        }

        laserMapParseQueue.enqueue("VIRTUAL_WALL", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StateMapManager.getInstance().drawVirtualWall(getPointListByArray(data));
                        L.i(TAG, "setVirtualWallData is called data size=" + data.size());
                        dequeue();
                    }
                });
            }
        });
    }


    /**
     * Values of 1 or below are ignored, so the view keeps its previous maximum scale.
     */
    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TYRCTLaserMap view, float maxZoomScale) {
        if (maxZoomScale > 1) {
            view.setMaxScale(maxZoomScale);
        }
    }


    /**
     * Turns an array of point arrays into one PointF list per inner array. An inner list is added
     * even if it ends up empty, so the outer count always equals data.size(), while points missing
     * x or y are skipped. Example: [[{x:0,y:0},{x:1}],[]] yields [[(0,0)],[]].
     */
    private List<List<PointF>> getPointListByArray(ReadableArray data) {
        List<List<PointF>> resultList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            ReadableArray item = data.getArray(i);
            List<PointF> currentList = new ArrayList<>();
            resultList.add(currentList);

            for (int j = 0; j < item.size(); j++) {
                ReadableMap borderItem = item.getMap(j);
                if (borderItem.hasKey("x") && borderItem.hasKey("y")) {
                    double x = borderItem.getDouble("x");
                    double y = borderItem.getDouble("y");
                    PointF pointF = new PointF((float) x, (float) y);
                    currentList.add(pointF);
                }
            }
        }
        return resultList;
    }


}
