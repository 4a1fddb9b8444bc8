/*
 * Keeps an in-memory cache of lighting-area trees per project, with every map guarded by one
 * read-write lock: writers take the write lock and getters the read lock. setProjectAreasCache
 * stores a project's tree and rebuilds a flat id-to-SimpleAreaBean index from it.
 * setAreaSingleList and setSubAreaBean merge further subtrees into that index, and the latter also
 * fills an id-to-AreaBean index and a parent-to-children list map. Create, rename and delete calls
 * edit the stored project tree, found by recursive search, and then the flat index, whose entries
 * are often the very objects in the tree.
 */
package com.tuya.sdk.home.cache;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton whose only instance comes from getInstance; all state lives in the instance's maps.
 */
public final class TuyaLightingAreaCacheDisposeManager implements ITuyaLightingAreaCacheDisposeManager {
    /**
     * One lock covers all four maps, so a write on any map blocks every reader until it finishes.
     */
    private final ReadWriteLock mLock = new ReentrantReadWriteLock();
    public static final String TAG = TuyaLightingAreaCacheDisposeManager.class.getSimpleName();

    private TuyaLightingAreaCacheDisposeManager() {
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once even under concurrent calls.
     */
    private static class SingleInstance {
        private static final TuyaLightingAreaCacheDisposeManager INSTANCE = new TuyaLightingAreaCacheDisposeManager();
    }

    public static TuyaLightingAreaCacheDisposeManager getInstance() {
        return SingleInstance.INSTANCE;
    }


    /**
     * Project id to the response whose list holds that project's root-level areas, each with
     * nested children.
     */
    private final HashMap<Long, AreaListInProjectResponse> mTotalAreas = new HashMap<>();
    /**
     * Flat index of areas by id; each entry's parentAreaId links it to its parent's entry, and
     * root-level areas get parent id 0.
     */
    private final HashMap<Long, SimpleAreaBean> mSimpleAreaBeanHashMap = new HashMap<>();

    /**
     * Filled only through setSubAreaBean, keyed by area id.
     */
    private final HashMap<Long, AreaBean> mAreaBeanHashMap = new HashMap<>();
    /**
     * Parent area id to the exact list passed to setSubAreaBean; the list under key 0 is what
     * getUnSubAreaBean scans.
     */
    private final HashMap<Long, List<AreaBean>> mSubAreaBeanHashMap = new HashMap<>();


    @Override
    public void setProjectAreasCache(long projectId, AreaListInProjectResponse areas) {
        try {
            mLock.writeLock().lock();
            L.d(TAG, "setProjectAreasCache:" + areas);
            mTotalAreas.put(projectId, areas);
            // The clear drops index entries of every project, not just this one. Because the index
            // is then empty, initAreaMap indexes the tree's own node objects, so later edits to an
            // index entry also change the tree. The AreaBean maps are left as they are. areas must
            // be non-null here.
            mSimpleAreaBeanHashMap.clear();
            initAreaMap(areas.getList(), 0);
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void setAreaSingleList(long areaId, SimpleAreaBean simpleAreaBean) {
        try {
            mLock.writeLock().lock();
            L.d(TAG, "setAreaSingleList:" + simpleAreaBean);
            // An existing entry is updated in place so other holders of that object see the new
            // fields; its parent id and child list stay as they were.
            SimpleAreaBean temp = mSimpleAreaBeanHashMap.get(areaId);
            if (null != temp) {
                temp.setName(simpleAreaBean.getName());
                temp.setAreaId(simpleAreaBean.getAreaId());
                temp.setRoomLevel(simpleAreaBean.getRoomLevel());
                temp.setRoomSource(simpleAreaBean.getRoomSource());
                temp.setReadOnly(simpleAreaBean.isReadOnly());
            } else {
                mSimpleAreaBeanHashMap.put(areaId, simpleAreaBean);
            }

            // Children are recorded under the bean's own id, which may differ from the areaId key
            // used above.
            initAreaMap(simpleAreaBean.getAreas(), simpleAreaBean.getAreaId());
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void setSubAreaBean(long areaId, List<AreaBean> areaBeans) {
        try {
            mLock.writeLock().lock();
            // Returning inside try still runs finally, so the write lock is released on a null
            // list.
            if (null == areaBeans) {
                return;
            }
            mSubAreaBeanHashMap.put(areaId, areaBeans);
            initTransformMap(areaBeans, areaId);
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Depth-first walk that gives each AreaBean a matching index entry, reused or newly made, with
     * its fields copied over. Example: with parentId 2 and list [A(5) with child B(7)], A and its
     * entry get parent 2, then B and its entry get parent 5. The entry's child list is never set
     * here.
     */
    private void initTransformMap(List<AreaBean> list, long parentId) {
        if (null == list || list.isEmpty()) {
            return;
        }
        for (AreaBean bean : list) {
            SimpleAreaBean temp = mSimpleAreaBeanHashMap.get(bean.getAreaId());
            if (null == temp) {
                temp = new SimpleAreaBean();
            }
            temp.setName(bean.getName());
            temp.setRoomLevel(bean.getRoomLevel());
            temp.setRoomSource(bean.getRoomSource());
            temp.setAreaId(bean.getAreaId());
            temp.setParentAreaId(parentId);
            temp.setClientCount(bean.getClientCount());
            temp.setQuickSwitchStatus(bean.getQuickSwitchStatus());
            temp.setCollectionStatus(bean.getCollectionStatus());
            // The caller's AreaBean is changed too, so the same objects held in
            // mSubAreaBeanHashMap carry the parent id.
            bean.setParentAreaId(parentId);

            mAreaBeanHashMap.put(bean.getAreaId(), bean);
            mSimpleAreaBeanHashMap.put(bean.getAreaId(), temp);
            initTransformMap(bean.getAreas(), bean.getAreaId());
        }
    }

    @Override
    public void deleteArea(long projectId, long areaId) {
        try {
            mLock.writeLock().lock();
            L.d(TAG, "deleteArea:projectId" + projectId + "areaId:" + areaId);
            // The area is removed from the tree first, then from its parent's child list in the
            // index, then from the index. Descendants keep their own index entries, and the
            // AreaBean maps are untouched.
            AreaListInProjectResponse areaListInProjectResponse = mTotalAreas.get(projectId);
            if (null != areaListInProjectResponse) {
                List<SimpleAreaBean> beans = areaListInProjectResponse.getList();
                removeNode(beans, areaId);
            }
            if (mSimpleAreaBeanHashMap.containsKey(areaId)) {
                SimpleAreaBean areaBean = mSimpleAreaBeanHashMap.get(areaId);
                SimpleAreaBean parentBean = mSimpleAreaBeanHashMap.get(areaBean.getParentAreaId());
                if (null != parentBean) {
                    List<SimpleAreaBean> list = parentBean.getAreas();
                    if (null != list && !list.isEmpty()) {
                        // When the parent entry's list is the same list as in the tree, the match
                        // is already gone; otherwise every element with this id is removed.
                        Iterator<SimpleAreaBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            SimpleAreaBean bean = iterator.next();
                            if (bean.getAreaId() == areaId) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
            mSimpleAreaBeanHashMap.remove(areaId);
        } finally {
            mLock.writeLock().unlock();
        }
    }


    /**
     * A return ends only the current list's scan. After a nested call the caller keeps scanning
     * its remaining siblings, so at most one match is removed per list, but other branches are
     * still searched.
     */
    private void removeNode(List<SimpleAreaBean> beans, long areaId) {
        if (null == beans || beans.isEmpty()) {
            return;
        }
        Iterator<SimpleAreaBean> iterator = beans.iterator();
        while (iterator.hasNext()) {
            SimpleAreaBean areaBean = iterator.next();
            if (areaBean.getAreaId() == areaId) {
                iterator.remove();
                return;
            }
            removeNode(areaBean.getAreas(), areaId);
        }
    }

    /**
     * Same search order as removeNode: the first match in a list is renamed and that list's scan
     * stops, while outer levels keep scanning.
     */
    private void reNameNode(List<SimpleAreaBean> beans, long areaId, String name) {
        if (null == beans || beans.isEmpty()) {
            return;
        }
        for (SimpleAreaBean areaBean : beans) {
            if (areaBean.getAreaId() == areaId) {
                areaBean.setName(name);
                return;
            }
            reNameNode(areaBean.getAreas(), areaId, name);
        }
    }

    /**
     * Appends only when the matched node already has a child list. A match whose list is null gets
     * nothing, and the search ends at that level.
     */
    private void addNode(List<SimpleAreaBean> beans, long areaId, SimpleAreaBean newAreaBeen) {
        if (null == beans || beans.isEmpty()) {
            return;
        }
        for (SimpleAreaBean simpleAreaBean : beans) {
            if (simpleAreaBean.getAreaId() == areaId) {
                if (null != simpleAreaBean && null != simpleAreaBean.getAreas()) {
                    List<SimpleAreaBean> simpleAreaBeans = simpleAreaBean.getAreas();
                    simpleAreaBeans.add(newAreaBeen);
                    ArrayList<SimpleAreaBean> newBeans = (ArrayList<SimpleAreaBean>) simpleAreaBeans;
                    simpleAreaBean.setAreas(newBeans);
                }
                return;
            }
            // Only nodes with a child list are searched deeper.
            if (null != simpleAreaBean && null != simpleAreaBean.getAreas()) {
                addNode(simpleAreaBean.getAreas(), areaId, newAreaBeen);
            }
        }
    }


    /**
     * The new bean takes the matching area's place in its list and holds that area as its only
     * child, and that area's parent id becomes the new bean's id.
     */
    private void addFatherNode(List<SimpleAreaBean> beans, long areaId, SimpleAreaBean newAreaBeen) {
        if (null == beans || beans.isEmpty()) {
            return;
        }
        for (SimpleAreaBean simpleAreaBean : beans) {
            if (simpleAreaBean.getAreaId() == areaId) {
                List<SimpleAreaBean> children = new ArrayList<>();
                children.add(simpleAreaBean);
                newAreaBeen.setAreas(children);
                // indexOf locates the match by equals(). The new bean's own parent id is not set
                // here.
                beans.set(beans.indexOf(simpleAreaBean), newAreaBeen);
                simpleAreaBean.setParentAreaId(newAreaBeen.getAreaId());
                return;
            }
            if (null != simpleAreaBean.getAreas()) {
                addFatherNode(simpleAreaBean.getAreas(), areaId, newAreaBeen);
            }
        }
    }


    @Override
    public void createChildArea(long projectId, long areaId, SimpleAreaBean newAreaBeen) {
        try {
            mLock.writeLock().lock();
            L.d(TAG, "createNewArea:projectId" + projectId + "areaId:" + areaId);
            AreaListInProjectResponse areaListInProjectResponse = mTotalAreas.get(projectId);
            if (null != areaListInProjectResponse) {
                List<SimpleAreaBean> beans = areaListInProjectResponse.getList();
                addNode(beans, areaId, newAreaBeen);
            }
            SimpleAreaBean areaBean = mSimpleAreaBeanHashMap.get(areaId);
            // The index entry gets the new child only if it already has a child list without it.
            if (null != areaBean && null != areaBean.getAreas() && !areaBean.getAreas().contains(newAreaBeen)) {
                List<SimpleAreaBean> children = areaBean.getAreas();
                children.add(newAreaBeen);
            }
            // The new area is indexed as passed; its parentAreaId is not set by this method.
            mSimpleAreaBeanHashMap.put(newAreaBeen.getAreaId(), newAreaBeen);
        } finally {
            mLock.writeLock().unlock();
        }
    }


    @Override
    public void createParentArea(long projectId, long areaId, SimpleAreaBean newParentAreaBeen) {
        try {
            mLock.writeLock().lock();
            L.d(TAG, "createFatherArea:projectId" + projectId + "sonAreaId:" + areaId);
            AreaListInProjectResponse areaListInProjectResponse = mTotalAreas.get(projectId);
            if (null != areaListInProjectResponse) {
                List<SimpleAreaBean> beans = areaListInProjectResponse.getList();
                addFatherNode(beans, areaId, newParentAreaBeen);
            }
            SimpleAreaBean areaBean = mSimpleAreaBeanHashMap.get(areaId);
            if (null != areaBean) {
                areaBean.setParentAreaId(newParentAreaBeen.getAreaId());
            }
            mSimpleAreaBeanHashMap.put(newParentAreaBeen.getAreaId(), newParentAreaBeen);
        } finally {
            mLock.writeLock().unlock();
        }
    }


    @Override
    public void modifyArea(long projectId, long areaId, String name) {
        try {
            mLock.writeLock().lock();
            L.d(TAG, "modifyArea:projectId" + projectId + "areaId:" + areaId);
            AreaListInProjectResponse areaListInProjectResponse = mTotalAreas.get(projectId);
            if (null != areaListInProjectResponse) {
                List<SimpleAreaBean> beans = areaListInProjectResponse.getList();
                reNameNode(beans, areaId, name);
            }
            SimpleAreaBean areaBean = mSimpleAreaBeanHashMap.get(areaId);
            if (null != areaBean) {
                SimpleAreaBean parentAreaBean = mSimpleAreaBeanHashMap.get(areaBean.getParentAreaId());
                if (null != parentAreaBean && null != parentAreaBean.getAreas()) {
                    List<SimpleAreaBean> parentAreaBeans = parentAreaBean.getAreas();
                    for (SimpleAreaBean simpleAreaBean : parentAreaBeans) {
                        if (simpleAreaBean.getAreaId() == areaId) {
                            simpleAreaBean.setName(name);
                        }
                    }
                }
                areaBean.setName(name);
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public List<SimpleAreaBean> getProjectAllAreas(long projectId) {
        try {
            mLock.readLock().lock();
            // null when no tree is cached for this project.
            return null != mTotalAreas.get(projectId) ? mTotalAreas.get(projectId).getList() : null;
        } finally {
            mLock.readLock().unlock();
        }
    }

    @Override
    public AreaListInProjectResponse getAreaListInProjectResponse(long projectId) {
        try {
            mLock.readLock().lock();
            return null != mTotalAreas.get(projectId) ? mTotalAreas.get(projectId) : null;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Returns the cached entry itself, so changes a caller makes to it show up in later reads.
     */
    @Override
    public SimpleAreaBean getCurrentAreaInfo(long areaId) {
        try {
            mLock.readLock().lock();
            return mSimpleAreaBeanHashMap.get(areaId);
        } finally {
            mLock.readLock().unlock();
        }
    }

    @Override
    public AreaBean getCurrentAreaBean(long areaId) {
        try {
            mLock.readLock().lock();
            return mAreaBeanHashMap.get(areaId);
        } finally {
            mLock.readLock().unlock();
        }
    }

    @Override
    public SimpleAreaBean getParentAreaInfo(long areaId) {
        try {
            mLock.readLock().lock();
            SimpleAreaBean currentArea = mSimpleAreaBeanHashMap.get(areaId);
            if (null != currentArea) {
                return mSimpleAreaBeanHashMap.get(currentArea.getParentAreaId());
            }
        } finally {
            mLock.readLock().unlock();
        }
        return null;
    }

    @Override
    public AreaBean getParentAreaBean(long areaId) {
        try {
            mLock.readLock().lock();
            AreaBean currentArea = mAreaBeanHashMap.get(areaId);
            if (null != currentArea) {
                return mAreaBeanHashMap.get(currentArea.getParentAreaId());
            }
        } finally {
            mLock.readLock().unlock();
        }

        return null;
    }

    @Override
    public List<SimpleAreaBean> getCurrentSubAreas(long areaId) {
        // With areaOnly true nothing is filtered, so the entry's own child list comes back.
        return getCurrentSubAreas(areaId, true);
    }

    @Override
    public List<AreaBean> getSubAreaBeans(long areaId) {
        try {
            mLock.readLock().lock();
            // The stored list is the one setSubAreaBean received, so this returns that same list
            // object.
            return mSubAreaBeanHashMap.get(areaId);
        } finally {
            mLock.readLock().unlock();
        }
    }

    @Override
    public List<SimpleAreaBean> getCurrentSubAreas(long areaId, boolean areaOnly) {
        try {
            mLock.readLock().lock();
            SimpleAreaBean currentArea = mSimpleAreaBeanHashMap.get(areaId);
            if (null != currentArea) {
                List<SimpleAreaBean> beans = currentArea.getAreas();
                if (null == beans) {
                    return null;
                }
                if (!areaOnly) {
                    beans = new ArrayList<>(beans);
                }
                Iterator<SimpleAreaBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    SimpleAreaBean bean = iterator.next();
                    // without the flag, entries of type 1 are dropped from the returned copy
                    if (!areaOnly && bean.getType() == 1) {
                        iterator.remove();
                    }
                }
                return beans;
            }
        } finally {
            mLock.readLock().unlock();
        }
        return null;
    }


    @Override
    public AreaBean getUnSubAreaBean() {
        try {
            mLock.readLock().lock();
            List<AreaBean> areaBeans = mSubAreaBeanHashMap.get((long) 0);
            if (null == areaBeans || areaBeans.isEmpty()) {
                return null;
            }
            for (AreaBean areaBean : areaBeans) {
                if (areaBean.getRoomSource() == 2) {
                    return areaBean;
                }
            }
            return null;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Depth-first; root lists start with parentId 0. Example: [A(1) with child B(4)] yields 1 to A
     * with parent 0 and 4 to B with parent 1. An existing entry takes the new fields but keeps its
     * child list, while recursion follows the incoming bean's children.
     */
    private void initAreaMap(List<SimpleAreaBean> list, long parentId) {
        if (null == list || list.isEmpty()) {
            return;
        }
        for (SimpleAreaBean bean : list) {
            SimpleAreaBean temp = mSimpleAreaBeanHashMap.get(bean.getAreaId());
            if (null != temp) {
                temp.setName(bean.getName());
                temp.setAreaId(bean.getAreaId());
                temp.setParentAreaId(parentId);
                temp.setRoomLevel(bean.getRoomLevel());
                temp.setRoomSource(bean.getRoomSource());
                temp.setReadOnly(bean.isReadOnly());
                mSimpleAreaBeanHashMap.put(bean.getAreaId(), temp);
            } else {
                bean.setParentAreaId(parentId);
                mSimpleAreaBeanHashMap.put(bean.getAreaId(), bean);
            }
            initAreaMap(bean.getAreas(), bean.getAreaId());
        }
    }


}
