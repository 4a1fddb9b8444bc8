/*
 * A singleton in-memory index: homes by id, plus lists of child ids keyed by parent id, all in
 * ConcurrentHashMaps. Writers go through one synchronized helper that creates a list on first use
 * and skips duplicates. Readers get copies, and an empty list for an unknown key. Group beans are
 * not stored here; getGroupBean looks each one up in the group plugin's cache and then in the home
 * data.
 */
package com.tuya.sdk.home.cache;

import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Homes (projects) by id and the relations under them: areas of a home, sub-areas of an area,
 * groups of a home, an area or a mesh, devices of a home.
 */
public class TuyaHomeRelationCacheManager implements IHomeCacheManager {
    private static final TuyaHomeRelationCacheManager INSTANCE = new TuyaHomeRelationCacheManager();

    /**
     * Keyed by the stored bean's own getHomeId, so a later put with the same id replaces the
     * earlier bean.
     */
    private final Map<Long, HomeBean> mHomes = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> mAreasOfHome = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> mAreasOfArea = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> mGroupsOfHome = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> mGroupsOfArea = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> mGroupsOfMesh = new ConcurrentHashMap<>();
    private final Map<Long, List<String>> mDevsOfHome = new ConcurrentHashMap<>();
    /**
     * Each device id sits in at most one of these lists; addDevToArea keeps that rule.
     */
    private final Map<Long, List<String>> mDevsOfArea = new ConcurrentHashMap<>();

    public static TuyaHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        return mHomes.get(homeId);
    }

    @Override
    public void putHomeBean(HomeBean homeBean) {
        // A null bean is ignored rather than stored.
        if (homeBean != null) {
            mHomes.put(homeBean.getHomeId(), homeBean);
        }
    }

    /**
     * Only the maps keyed by home id are cleared. The area- and mesh-keyed maps are keyed by other
     * ids and are left as they are.
     */
    public void removeHomeBean(long homeId) {
        mHomes.remove(homeId);
        mAreasOfHome.remove(homeId);
        mGroupsOfHome.remove(homeId);
        mDevsOfHome.remove(homeId);
    }

    public void addAreaBeanToHome(long homeId, long areaId) {
        add(mAreasOfHome, homeId, areaId);
    }

    public void addAreaBeanToArea(long parentAreaId, long areaId) {
        add(mAreasOfArea, parentAreaId, areaId);
    }

    /** A group the SDK holds: from the group cache, else from the home data. */
    public com.tuya.smart.sdk.bean.GroupBean getGroupBean(long groupId) {
        com.tuya.smart.interior.api.ITuyaGroupPlugin groupPlugin = com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaGroupPlugin.class);
        com.tuya.smart.sdk.bean.GroupBean group = groupPlugin == null || groupPlugin.getGroupCacheInstance() == null
                ? null : groupPlugin.getGroupCacheInstance().getGroupBean(groupId);
        return group != null ? group : com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
    }

    public void addGroupToHome(long homeId, long groupId) {
        add(mGroupsOfHome, homeId, groupId);
    }

    public void addGroupToArea(long areaId, long groupId) {
        add(mGroupsOfArea, areaId, groupId);
    }

    public void addGroupToMesh(String meshId, long groupId) {
        add(mGroupsOfMesh, meshId, groupId);
    }

    public void addDevToHome(long homeId, String devId) {
        add(mDevsOfHome, homeId, devId);
    }

    /** A device belongs to one area: it leaves the area it was in. */
    public void addDevToArea(String devId, long areaId) {
        // Removing the id from every area before adding it turns this into a move. For example,
        // "d1" in area 5 followed by addDevToArea("d1", 7) leaves area 5's list without "d1" and
        // area 7's list with it.
        for (List<String> devIds : mDevsOfArea.values()) {
            devIds.remove(devId);
        }
        add(mDevsOfArea, areaId, devId);
    }
    /**
     * These getters return fresh copies, so callers cannot change the cache through them, and an
     * unknown id gives an empty list.
     */
    public List<Long> getAreaIdsOfHome(long homeId) {
        return copy(mAreasOfHome.get(homeId));
    }

    public List<Long> getSubAreaIds(long areaId) {
        return copy(mAreasOfArea.get(areaId));
    }

    public List<Long> getGroupIdsOfHome(long homeId) {
        return copy(mGroupsOfHome.get(homeId));
    }

    public List<Long> getGroupIdsOfArea(long areaId) {
        return copy(mGroupsOfArea.get(areaId));
    }

    public List<Long> getGroupIdsOfMesh(String meshId) {
        return copy(mGroupsOfMesh.get(meshId));
    }

    public List<String> getDevIdsOfHome(long homeId) {
        return copy(mDevsOfHome.get(homeId));
    }

    /**
     * Synchronized on the class, so get-create-put and contains-add run as one step across
     * threads. Otherwise two callers could each create a list for the same key and one value would
     * be lost. Duplicates are skipped: adding group 3 to home 1 twice leaves [3].
     */
    private static synchronized <K, V> void add(Map<K, List<V>> map, K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(key, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    /**
     * A snapshot; later changes to the cache do not show up in it.
     */
    private static <V> List<V> copy(List<V> list) {
        return list == null ? new ArrayList<V>() : new ArrayList<>(list);
    }
}
