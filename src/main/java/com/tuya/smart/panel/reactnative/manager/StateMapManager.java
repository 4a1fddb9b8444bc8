/*
 * Holds one shared state for all attached laser map views: the mode number, the last appoint point
 * and wall, area and region polygons, their colors, and which views are in edit mode. The first
 * attached map becomes the main map. Draw methods always store their data but draw it only when
 * the main map exists and isInitMap() is true, so data given too early is drawn later by
 * drawAllStateView. getTypePointsInfo and addLaserMapRectWithType act on the main map according to
 * the mode number. Detaching the last map recycles the icon and drops the singleton.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.bean.TypePointData;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责管理LaserMap对象的状态
 */
public class StateMapManager {

    private final static String TAG = StateMapManager.class.getSimpleName() ;
    /**
     * 局部选区颜色
     */
    private String mSweepRegionColor;
    /**
     * 虚拟区域颜色
     */
    private String mVirtualAreaColor;
    /**
     * 虚拟墙颜色
     */
    private String mVirtualWallColor;
    /**
     * Mode number: 1 appoint cleaning, 2 sweep region, 3 forbidden zone, 4 virtual wall, as used
     * by getTypePointsInfo and addLaserMapRectWithType; other values select nothing.
     */
    private int mState ;

    private Bitmap appointIcon ;

    /**
     * Last values passed to the draw methods, kept so drawAllStateView and the color setters can
     * redraw them.
     */
    private PointF mAppoint;
    private List<List<PointF>>  mVirtualWallList;
    private List<List<PointF>>  mVirtualAreaList;
    private List<List<PointF>>  mSweepRegionList;
    /**
     * Edit flag per view; a view with no entry counts as not editing.
     */
    private Map<View , Boolean> mLaserEditMap = new HashMap<>();

    private List<StateBaseMap> mMapList = new ArrayList<>();
    private StateBaseMap mMainMap;


    /**
     * volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private volatile static StateMapManager instance;

    public static  StateMapManager getInstance(){
        if (instance == null) {
            synchronized (StateMapManager.class){
                if (instance == null) {
                    instance = new StateMapManager();
                }
            }
        }
        return instance;
    }



    public void setSweepRegionColor(String mSweepRegionColor) {
        this.mSweepRegionColor = mSweepRegionColor;
        // Redraws the stored regions right after the color changes; a null list is passed on as
        // well.
        drawSweepRegion(mSweepRegionList);
    }

    public void setVirtualAreaColor(String mVirtualAreaColor) {
        this.mVirtualAreaColor = mVirtualAreaColor;
        drawVirtualArea(mVirtualAreaList);
    }

    public void setVirtualWallColor(String mVirtualWallColor) {
        this.mVirtualWallColor = mVirtualWallColor;
        drawVirtualWall(mVirtualWallList);
    }

    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
    }

    public String getSweepRegionColor() {
        return mSweepRegionColor;
    }

    public String getVirtualAreaColor() {
        return mVirtualAreaColor;
    }

    public String getVirtualWallColor() {
        return mVirtualWallColor;
    }

    private StateMapManager(){
    }

    public void putLaserMapEdit(TYRCTLaserMap view , boolean isEdit){
        L.d(TAG ,"putLaserMapEdit view="+view+" edit="+isEdit );
        // A change of the main map from editing to not editing is only logged; this method draws
        // nothing.
        boolean beforeEdit = isEdit(mMainMap);
        mLaserEditMap.put(view , isEdit);
        boolean afterEdit = isEdit(mMainMap);
        if (beforeEdit && !afterEdit) {
            L.d(TAG ,"mainMap EXIT EDIT --- so draw all state");
        }
    }

    public boolean isMainMap(View view) {
        return view == mMainMap;
    }

    public boolean isEdit(StateBaseMap view ){
        if (view == null) {
            return false;
        }
        Boolean edit =  mLaserEditMap.get(view);
        if (edit == null) {
            return false;
        }
        return edit;
    }



    public void attachMainLaserMap(StateBaseMap mainLaserMap){
        L.i(TAG ,"attachMainLaserMap is called ");

        // Only a map attached while no main map is set becomes main; later maps are kept in
        // mMapList for promotion on detach.
        if (mMainMap == null) {
            mMainMap = mainLaserMap;

        }

        mMapList.add(mainLaserMap);
    }

    public void detachedLaserMap(StateBaseMap laserMap) {
        L.i(TAG ,"detachedLaserMap is called ");
        mLaserEditMap.remove(laserMap);
        mMapList.remove(laserMap);
        // Example: with maps A (main) and B attached, detaching A makes B the main map.
        if (laserMap == mMainMap && !mMapList.isEmpty()) {
            mMainMap = mMapList.get(0);
        }
        // Once the last map is gone, instance is cleared, so the next getInstance builds a fresh
        // manager with empty state.
        if (mMapList.isEmpty()) {
            releaseIcon();
            //清空引用元素
            mMainMap = null;
            instance = null;

        }

    }

    private void releaseIcon(){
        // A recycled bitmap is skipped, which keeps a second release harmless.
        if (appointIcon != null && !appointIcon.isRecycled()) {
            appointIcon.recycle();
            appointIcon = null;
        }
    }


    /**
     * 对mState进行赋值
     * @param state
     */
    public void setState(int state){
        // Logs only when the mode actually changes.
        if (mState != state) {
            L.i(TAG ,"setState  state=" + state);
            mState = state;
        }
    }

    /**
     * 获取Point数据
     */
    public TypePointData getTypePointsInfo(){
        if(mMainMap == null){
            return null;
        }
        // Returns null before the map is ready, and also for a mode outside 1 to 4, since no case
        // matches.
        if (!mMainMap.isInitMap())
        {
            L.w(TAG ,"Map not init getTypePointsInfo do nothing");
            return null;
        }
        TypePointData data = null ;
        switch (mState){
            case 1:
                //指点清扫点位信息
                data = new TypePointData<PointF>();
                // Points are copied, so callers get new PointF objects rather than the map's own.
                data.setData(transformPoint(mMainMap.getAppointPoint()));
                data.setType(mState);
                break;
            case 2:
                //局部选区点位信息
                data = new TypePointData<List<PointF>>();
                data.setData(transformPointList(mMainMap.getSweepRegionPoint()));
                data.setType(mState);

                break;
            case 3:
                //禁区点位信息
                data = new TypePointData<List<PointF>>();
                data.setData(transformPointList(mMainMap.getForbiddenZonePoint()));
                data.setType(mState);

                break;
            case 4:
                //虚拟墙点位信息
                data = new TypePointData<List<PointF>>();
                data.setData(transformPointList(mMainMap.getVirtualWallPoint()));
                data.setType(mState);
                break;
        }
        return data;
    }

    /**
     * 在不同状态下添加
     */
    public void addLaserMapRectWithType(int type){
        if(mMainMap == null){
            return;
        }
        if (!mMainMap.isInitMap()) {
            L.w(TAG ,"Map not init addLaserMapRectWithType do nothing");
            return;
        }
        switch (type){
            case 2:
                //局部选区状态
                mMainMap.addSticker(type);
                break;
            case 3:
                //禁区区域状态
                mMainMap.addSticker(type);
                break;
            case 4:
                //虚拟墙状态
                mMainMap.addVirtualWall();
                break;
            // Mode 1 and any other value add nothing.
            default:;
        }
    }

    /**
     * 获取State
     */
    public int getState(){
        return mState;
    }

    /**
     * 添加指点清扫
     */

    public void addAppoint(View view ,float x , float y ){
        // Checks run in order (main map, initialized, mode 1, main map in edit mode, icon
        // present); the first failure logs and returns.
        if(view != mMainMap){
            L.w(TAG ,"addAppoint but  Operation of the map is not main map  do nothing ");
            return;
        }
        if (!mMainMap.isInitMap())
        {
            L.w(TAG ,"Map not init addAppoint do nothing");
            return;
        }
        if (mState != 1) {
            L.w(TAG ,"state is "+mState +" addAppoint do nothing");
            return;
        }

        if (!isEdit(mMainMap)) {
            L.w(TAG ,"main map is not edit mode so addAppoint do nothing");
            return;
        }

        if (appointIcon == null) {
            L.w(TAG ,"addAppoint Icon null  addAppoint do nothing");
            return;
        }
        mMainMap.addAppointView(x,y);
    }

    public void drawAllStateView(boolean forceDraw){
        // Skipped while the main map is in edit mode unless forceDraw is true; otherwise all four
        // stored layers are redrawn.
        if (isEdit(mMainMap) && !forceDraw) {
            L.w(TAG ,"drawAllStateView  mainMap is editing draw nothing ");
            return;
        }
        drawAppointView(mAppoint);
        drawSweepRegion(mSweepRegionList);
        drawVirtualWall(mVirtualWallList);
        drawVirtualArea(mVirtualAreaList);
    }

    /**
     * 渲染指点清扫
     */
    public void drawAppointView(PointF appoint) {
        // Stored before the readiness check, so drawAllStateView can draw it later; a null point
        // is still passed to the map and is logged as a clear.
        mAppoint = appoint;
        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG ,"drawAppointView  mMainMap not init do nothing ");
            return;
        }
        if (mAppoint == null) {
            L.d(TAG ,"drawAppointView  mAppoint is empty CLEAR ");
        } else {
            L.d(TAG ,"drawAppointView  is called " + mAppoint.toString());
        }
        mMainMap.drawAppoint(mAppoint);
    }

    /**
     * 渲染虚拟墙
     */
    public void drawVirtualWall(List<List<PointF>> virtualWallList) {
        // Same pattern as drawAppointView: store first, then draw only on an initialized main map;
        // null or empty lists reach the map too.
        mVirtualWallList = virtualWallList;
        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG ,"drawVirtualWall  mMainMap not init do nothing ");
            return;
        }
        if (!CollectionUtils.isEmpty(virtualWallList)) {
            L.d(TAG ,"drawVirtualWall is called size="+virtualWallList);
        } else {
            L.d(TAG ,"drawVirtualWall  virtualWallList is empty CLEAR ");
        }
        mMainMap.drawVirtualWall(virtualWallList);
    }

    /**
     * 渲染虚拟区域
     */
    public void drawVirtualArea(List<List<PointF>> virtualAreaList ) {
        // Stored for later redraws even when the main map is not ready yet.
        mVirtualAreaList = virtualAreaList;
        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG ,"drawVirtualArea  mMainMap not init do nothing ");
            return;
        }
        if (!CollectionUtils.isEmpty(virtualAreaList)) {
            L.d(TAG ,"drawVirtualArea is called size="+virtualAreaList);
        } else {
            L.d(TAG ,"drawVirtualArea  virtualAreaList is empty CLEAR ");
        }
        mMainMap.drawVirtualArea(virtualAreaList);
    }

    /**
     * 渲染局部选区
     */
    public void drawSweepRegion(List<List<PointF>> sweepRegionList ) {
        // Stored for later redraws even when the main map is not ready yet; an empty list is
        // logged as a clear.
        mSweepRegionList = sweepRegionList;
        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG ,"drawSweepRegion  mMainMap not init do nothing ");
            return;
        }
        if (!CollectionUtils.isEmpty(sweepRegionList)) {
            L.d(TAG ,"drawSweepRegion is called size="+sweepRegionList);
        } else {
            L.d(TAG ,"drawSweepRegion  sweepRegionList is empty CLEAR ");
        }
        mMainMap.drawSweepRegion(sweepRegionList);
    }

    /**
     * Deep copy: null stays null, an empty list gives a new empty list, and each inner list is
     * copied by transformPoint.
     */
    private  List<List<PointF>> transformPointList(List<List<PointF>> list){
        if(list == null){
            return  null;
        }
        List<List<PointF>> newList = new ArrayList<>();
        if (list.isEmpty()) {
            return newList;
        }


        for (List<PointF> pointFList : list) {
            newList.add(transformPoint(pointFList));
        }
        return newList;
    }

    private  List<PointF> transformPoint(List<PointF> list){
        if(list == null){
            return  null;
        }
        List<PointF> newList = new ArrayList<>();
        if (list.isEmpty()) {
            return newList;
        }
        for (PointF pointF : list) {
            // A new PointF per point, so later changes on the map do not alter the returned data.
            newList.add(new PointF(pointF.x,pointF.y));
        }
        return newList;
    }




}
