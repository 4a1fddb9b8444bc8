/*
 * Implements one area of a project on top of three stores: business classes for the cloud calls,
 * the shared area cache manager for the area tree and area beans, and the project config cache for
 * the area levels. Write calls go to the cloud first; only their success handlers change the cache
 * and then tell the observers, so a failed call leaves the cache as it was. Levels come from the
 * cached area's roomLevel, so the parent and child configs need the area cached first. Put-in-area
 * calls can also record their outcome under a task id kept in memory for sixty seconds.
 */
package com.tuya.smart.lighting.sdk.area.impl;

import com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager;
import com.tuya.sdk.home.business.AreaBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.ILightingArea;
import com.tuya.smart.lighting.sdk.area.business.LightingAreaBusiness;
import com.tuya.smart.lighting.sdk.area.business.LightingAreaStructureBusiness;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.project.cache.ProjectConfigCacheManager;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One area of a project (area id 0 is the project's root). Changes go to the cloud first; on
 * success the area tree cache follows and the area observers are told.
 */
public class TuyaLightingArea implements ILightingArea {
    /**
     * Project id is sent with each request, and area id 0 stands for the project's root.
     */
    private final long mProjectId;
    private final long mAreaId;
    private final LightingAreaBusiness mBusiness = new LightingAreaBusiness();
    /**
     * Obtained through getInstance, so every area instance reads and writes the same cache, and a
     * change made here is seen through any other instance.
     */
    private final TuyaLightingAreaCacheDisposeManager mCache = TuyaLightingAreaCacheDisposeManager.getInstance();

    public TuyaLightingArea(long projectId, long areaId) {
        mProjectId = projectId;
        mAreaId = areaId;
    }

    @Override
    public long getAreaId() {
        return mAreaId;
    }

    @Override
    public void getAreaInfo(final ITuyaResultCallback<SimpleAreaBean> callback) {
        mBusiness.getSimpleAreaBeanById(mProjectId, mAreaId, new Business.ResultListener<SimpleAreaBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SimpleAreaBean simpleAreaBean, String s) {
                error(callback, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SimpleAreaBean simpleAreaBean, String s) {
                // A null answer leaves the cache untouched.
                if (simpleAreaBean != null) {
                    mCache.setAreaSingleList(mAreaId, simpleAreaBean);
                }
                if (callback != null) {
                    // Prefers the cached entry, which after setAreaSingleList is the one just
                    // stored; the raw answer is used only when the cache has nothing for this id.
                    callback.onSuccess(mCache.getCurrentAreaInfo(mAreaId) != null ? mCache.getCurrentAreaInfo(mAreaId) : simpleAreaBean);
                }
            }
        });
    }

    @Override
    public void updateName(final String name, final IResultCallback callback) {
        mBusiness.updateAreaInfo(mProjectId, mAreaId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Both cached forms of the area, the tree entry and the area bean, take the new
                // name before observers hear of it, with the parent id read from the cache.
                mCache.modifyArea(mProjectId, mAreaId, name);
                SimpleAreaBean area = mCache.getCurrentAreaInfo(mAreaId);
                AreaBean areaBean = mCache.getCurrentAreaBean(mAreaId);
                if (areaBean != null) {
                    areaBean.setName(name);
                }
                // If the tree entry is not cached, no observer is told, although the cloud rename
                // succeeded and the callback still hears success.
                if (area != null) {
                    TuyaLightingAreaObserverManager.getInstance().getAreaChangeTrigger()
                            .onAreaInfoChanged(mProjectId, area.getParentAreaId(), area);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void delete(final IResultCallback callback) {
        mBusiness.dismissArea(mProjectId, mAreaId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The parent id has to be read before deleteArea removes the entry; an uncached
                // area is taken as top-level, with parent 0.
                SimpleAreaBean area = mCache.getCurrentAreaInfo(mAreaId);
                long parentId = area != null ? area.getParentAreaId() : 0;
                mCache.deleteArea(mProjectId, mAreaId);
                List<AreaBean> siblings = mCache.getSubAreaBeans(parentId);
                if (siblings != null) {
                    // Walks backward so that removing an item does not shift the ones still to be
                    // checked; every bean with this id is removed.
                    for (int i = siblings.size() - 1; i >= 0; i--) {
                        if (siblings.get(i).getAreaId() == mAreaId) {
                            siblings.remove(i);
                        }
                    }
                }
                TuyaLightingAreaObserverManager.getInstance().getAreaChangeTrigger().onRemoveArea(mProjectId, parentId, mAreaId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void createSubArea(String name, ITuyaResultCallback<SimpleAreaBean> callback) {
        // The new area's level is the one under this area in the project's area configs; when no
        // such config exists, for example for an uncached area, the call stops with an error and
        // nothing is sent.
        AreaConfig child = getChildAreaConfig();
        if (child == null) {
            if (callback != null) {
                callback.onError("", "no area level under this area");
            }
            return;
        }
        // Sending the request, caching and telling observers are left to the area manager.
        TuyaLightingAreaManager.getInstance().createArea(mProjectId, mAreaId, name, child.getRoomLevel(), callback);
    }

    @Override
    public void createParentArea(String name, final ITuyaResultCallback<SimpleAreaBean> callback) {
        // A level-1 area, the root (level 0) and an uncached area (level -1) have no level above,
        // so the call fails before any request.
        AreaConfig parent = getParentAreaConfig();
        if (parent == null) {
            if (callback != null) {
                callback.onError("", "no area level above this area");
            }
            return;
        }
        new LightingAreaStructureBusiness().createParentArea(mProjectId, mAreaId, name, parent.getRoomLevel(), new Business.ResultListener<SimpleAreaBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SimpleAreaBean simpleAreaBean, String s) {
                error(callback, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SimpleAreaBean simpleAreaBean, String s) {
                // The new parent takes this area's place: it gets the old parent id before the
                // cache moves this area under it.
                SimpleAreaBean current = mCache.getCurrentAreaInfo(mAreaId);
                long oldParentId = current != null ? current.getParentAreaId() : 0;
                simpleAreaBean.setParentAreaId(oldParentId);
                mCache.createParentArea(mProjectId, mAreaId, simpleAreaBean);
                if (callback != null) {
                    callback.onSuccess(simpleAreaBean);
                }
                // Observers hear of the new area after the callback, under the old parent id.
                TuyaLightingAreaObserverManager.getInstance().getAreaChangeTrigger().onCreateArea(mProjectId, oldParentId, simpleAreaBean);
            }
        });
    }

    @Override
    public void changeAreaSettings(final AreaSetting areaSetting, final ITuyaResultCallback<AreaSetting> callback) {
        mBusiness.changeAreaSetting(mProjectId, areaSetting, new Business.ResultListener<AreaSetting>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AreaSetting setting, String s) {
                error(callback, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AreaSetting result, String s) {
                SimpleAreaBean area = mCache.getCurrentAreaInfo(mAreaId);
                AreaBean areaBean = mCache.getCurrentAreaBean(mAreaId);
                if (area != null) {
                    // Both cached forms take the statuses from the cloud's answer, not from the
                    // request.
                    area.setCollectionStatus(result.getCollectionStatus());
                    area.setQuickSwitchStatus(result.getQuickSwitchStatus());
                }
                if (areaBean != null) {
                    areaBean.setCollectionStatus(result.getCollectionStatus());
                    areaBean.setQuickSwitchStatus(result.getQuickSwitchStatus());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // Only the settings that were sent changed.
                if (areaSetting.getCollectionStatus() != -1) {
                    // Each sent setting fires its own observer call, carrying the value from the
                    // cloud's answer.
                    TuyaLightingAreaObserverManager.getInstance().getAreaSettingChangeTrigger()
                            .onAreaCollectionStatusChanged(mAreaId, result.getCollectionStatus());
                }
                if (areaSetting.getQuickSwitchStatus() != -1) {
                    TuyaLightingAreaObserverManager.getInstance().getAreaSettingChangeTrigger()
                            .onAreaQuickSwitchStatusChanged(mAreaId, result.getQuickSwitchStatus());
                }
                // Brightness is only reported to observers and is never written into the cached
                // area above.
                if (areaSetting.getCurrentBrightness() != -1) {
                    TuyaLightingAreaObserverManager.getInstance().getAreaSettingChangeTrigger()
                            .onAreaCurrentBrightnessChanged(mAreaId, result.getCurrentBrightness());
                }
            }
        });
    }

    @Override
    public void querySubAreaBeanList(boolean fromCache, final ITuyaResultCallback<List<AreaBean>> callback) {
        // From the cache, no request is made and a missing list becomes an empty one.
        if (fromCache) {
            List<AreaBean> cached = mCache.getSubAreaBeans(mAreaId);
            if (callback != null) {
                callback.onSuccess(cached != null ? cached : new ArrayList<AreaBean>());
            }
            return;
        }
        mBusiness.querySubAreaBeansById(mProjectId, mAreaId, new Business.ResultListener<ArrayList<AreaBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AreaBean> areaBeans, String s) {
                error(callback, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AreaBean> areaBeans, String s) {
                // The fresh list replaces the cached sub-areas before the caller sees it.
                mCache.setSubAreaBean(mAreaId, areaBeans);
                if (callback != null) {
                    callback.onSuccess(areaBeans);
                }
            }
        });
    }

    @Override
    public SimpleAreaBean getCurrentAreaCache() {
        return mCache.getCurrentAreaInfo(mAreaId);
    }

    @Override
    public AreaBean getCurrentAreaBeanCache() {
        return mCache.getCurrentAreaBean(mAreaId);
    }

    @Override
    public com.tuya.smart.lighting.sdk.api.ILightingStandardAreaDpsManager getLightingStandardAreaDpsManagerInstance() {
        // Builds a new manager on each call from the area bean cached at that moment; if the area
        // is not cached, the manager is given null.
        return new com.tuya.smart.lighting.sdk.area.LightingStandardAreaDpsManager(mProjectId, getCurrentAreaBeanCache());
    }

    @Override
    public com.tuya.smart.lighting.sdk.api.ILightingStandardAreaDpsManager getLightingStandardAreaDpsManagerInstance(com.tuya.smart.lighting.sdk.enums.ControlModeEnum controlMode) {
        return new com.tuya.smart.lighting.sdk.area.LightingStandardAreaDpsManager(mProjectId, getCurrentAreaBeanCache(), controlMode);
    }

    @Override
    public void queryDeviceListInArea(String tag, int perPage, String offsetKey, ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean> callback) {
        // The page's device records go into the SDK caches before the callback hears of them.
        new com.tuya.smart.lighting.sdk.area.model.AreaDeviceModel(mProjectId, mAreaId).queryDeviceListInArea(tag, perPage, offsetKey, callback);
    }

    @Override
    public void queryDeviceSummary(ITuyaResultCallback<List<com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary>> callback) {
        new com.tuya.smart.lighting.sdk.area.model.AreaDeviceModel(mProjectId, mAreaId).queryDeviceSummary(callback);
    }

    @Override
    public List<SimpleAreaBean> getSubAreaCache() {
        // area 0 is the project itself: its sub-areas are the project's top-level areas (a copy, as callers filter it)
        if (mAreaId == 0 && mCache.getProjectAllAreas(mProjectId) != null) {
            return new ArrayList<>(mCache.getProjectAllAreas(mProjectId));
        }
        // For any other area, or when the project's list is not cached, the cached sub-area list
        // is returned as the cache gives it.
        return mCache.getCurrentSubAreas(mAreaId);
    }

    @Override
    public List<AreaBean> getSubAreaBeansCache() {
        return mCache.getSubAreaBeans(mAreaId);
    }

    @Override
    public List<AreaConfig> getAreaCreateConfig() {
        AreaConfig parent = getParentAreaConfig();
        AreaConfig child = getChildAreaConfig();
        // Returns null, not an empty list, when neither level exists; otherwise the parent level
        // comes before the child level.
        if (parent == null && child == null) {
            return null;
        }
        List<AreaConfig> configs = new ArrayList<>();
        if (parent != null) {
            configs.add(parent);
        }
        if (child != null) {
            configs.add(child);
        }
        return configs;
    }

    @Override
    public AreaConfig getParentAreaConfig() {
        int level = currentLevel();
        // Example: an area at level 2 gets the level-1 config. At level 1, at the root (0) or when
        // uncached (-1), there is none.
        return level <= 1 ? null : ProjectConfigCacheManager.getInstance().getAreaConfigByLevel(mProjectId, level - 1);
    }

    @Override
    public AreaConfig getChildAreaConfig() {
        int level = currentLevel();
        // Example: the root (0) gets the level-1 config and a level-2 area gets level 3. An
        // uncached area (-1) gets none, and a bottom level gets whatever the config cache returns
        // for a level it does not hold.
        return level < 0 ? null : ProjectConfigCacheManager.getInstance().getAreaConfigByLevel(mProjectId, level + 1);
    }

    /** 0 for the project's root, -1 when the area is not cached yet. */
    private int currentLevel() {
        if (mAreaId == 0) {
            return 0;
        }
        // The tree entry is checked first and the area bean second, since either may be the only
        // one cached.
        SimpleAreaBean area = mCache.getCurrentAreaInfo(mAreaId);
        if (area != null) {
            return area.getRoomLevel();
        }
        AreaBean areaBean = mCache.getCurrentAreaBean(mAreaId);
        return areaBean != null ? areaBean.getRoomLevel() : -1;
    }

    private static void error(ITuyaResultCallback<?> callback, BusinessResponse response) {
        if (callback != null) {
            callback.onError(response.getErrorCode(), response.getErrorMsg());
        }
    }

    @Override
    public void transferDevices(final List<String> devIds, final DefaultDeviceTransferListener listener) {
        // The factory picks the transfer chain for these devices and this area, and the same id
        // list is then handed to deal.
        com.tuya.smart.lighting.sdk.transfer.TransferDealFactory.generateTransferDeals(mProjectId, mAreaId, devIds, listener).deal(devIds);
    }

    @Override
    public void putRemoteConnectDevicesInAreaGroup(List<com.tuya.smart.sdk.bean.DeviceBean> devices, DefaultDeviceTransferListener listener) {
        // The remote and local variants share one path.
        putDevicesInAreaGroup(devices, listener);
    }

    @Override
    public void putLocalConnectDevicesInAreaGroup(List<com.tuya.smart.sdk.bean.DeviceBean> devices, DefaultDeviceTransferListener listener) {
        putDevicesInAreaGroup(devices, listener);
    }

    /** The group chain binds each device the way it is reached (locally, else through the cloud). */
    private void putDevicesInAreaGroup(List<com.tuya.smart.sdk.bean.DeviceBean> devices, DefaultDeviceTransferListener listener) {
        // Only the device ids go on to the chain.
        List<String> devIds = new ArrayList<>();
        for (com.tuya.smart.sdk.bean.DeviceBean device : devices) {
            devIds.add(device.getDevId());
        }
        com.tuya.smart.lighting.sdk.transfer.TransferDealFactory.generatePutDeviceInGroupDeal(mProjectId, mAreaId, devIds, listener).deal(devIds);
    }

    /** Puts the devices in this area in the cloud; all of them succeed or all fail. */
    @Override
    public void requestPutDeviceInArea(final List<String> devIds, final ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean> callback) {
        // The cloud answer carries no per-device outcome, so the result is built here with every
        // requested id in the success list.
        new com.tuya.smart.lighting.sdk.business.LightingBusiness().saveDevices2Room(mProjectId, mAreaId, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                error(callback, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                callback.onSuccess(allSucceeded(devIds));
            }
        });
    }

    /** A task result in which every device succeeded. */
    private static com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean allSucceeded(List<String> devIds) {
        com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean result = new com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean();
        List<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean.TaskResultBean> success = new ArrayList<>();
        // Example: ids [a, b] give success entries a and b and an empty failed list; an empty id
        // list gives two empty lists.
        for (String devId : devIds) {
            com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean.TaskResultBean bean = new com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean.TaskResultBean();
            bean.setDevId(devId);
            success.add(bean);
        }
        result.setSuccess(success);
        result.setFailed(new ArrayList<String>());
        return result;
    }

    /** Outcomes of put-in-area tasks by task id, each kept for TASK_EXPIRED_SECONDS. */
    private static final java.util.Map<String, com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean> TASKS = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The deadline of each task id in epoch milliseconds, kept beside TASKS. Both maps are static,
     * so tasks are shared by every area instance.
     */
    private static final java.util.Map<String, Long> TASK_DEADLINES = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Task lifetime, also told to the caller as expiredSeconds.
     */
    private static final long TASK_EXPIRED_SECONDS = 60;

    /**
     * Into an ordinary area the devices are saved as requestPutDeviceInArea does; into the
     * project's unassigned area (or area 0) they are put through the unassigned-area call.
     */
    @Override
    public void requestPutDeviceInArea(final long projectId, final List<String> devIds, final ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.RelationUpdateBean> callback) {
        final ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean> started = new ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean>() {
            @Override
            public void onSuccess(com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean result) {
                // Each new task first sweeps out tasks whose deadline has passed;
                // ConcurrentHashMap allows removing entries while iterating over them.
                long now = System.currentTimeMillis();
                for (java.util.Map.Entry<String, Long> entry : TASK_DEADLINES.entrySet()) {
                    if (entry.getValue() < now) {
                        TASKS.remove(entry.getKey());
                        TASK_DEADLINES.remove(entry.getKey());
                    }
                }
                // A random UUID names the task. Example: stored at time t milliseconds, it expires
                // at t + 60000.
                final String taskId = java.util.UUID.randomUUID().toString();
                TASKS.put(taskId, result);
                TASK_DEADLINES.put(taskId, System.currentTimeMillis() + TASK_EXPIRED_SECONDS * 1000);
                com.tuya.smart.lighting.sdk.bean.RelationUpdateBean bean = new com.tuya.smart.lighting.sdk.bean.RelationUpdateBean();
                bean.setTaskId(taskId);
                bean.setExpiredSeconds(TASK_EXPIRED_SECONDS);
                // The caller gets the task id rather than the device result, and fetches the
                // result with getAddGroupResult before the task expires.
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        };
        AreaBean unassigned = mCache.getUnSubAreaBean();
        // A non-zero area that is not the cached unassigned area goes through the plain save; when
        // no unassigned bean is cached, every non-zero area counts as ordinary.
        if (mAreaId != 0 && (unassigned == null || unassigned.getAreaId() != mAreaId)) {
            // A new instance for the given project id, because the plain save uses the instance's
            // own project id.
            new TuyaLightingArea(projectId, mAreaId).requestPutDeviceInArea(devIds, started);
            return;
        }
        // Area 0 and the unassigned area both go through the area manager's unassigned-area call,
        // and on success every id is marked as having succeeded.
        TuyaLightingAreaManager.getInstance().putDevicesInNoneArea(projectId, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                error(started, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                started.onSuccess(allSucceeded(devIds));
            }
        });
    }

    @Override
    public void getAddGroupResult(String taskId, ITuyaResultCallback<com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean> callback) {
        // A null task id is treated like an unknown one.
        Long deadline = taskId == null ? null : TASK_DEADLINES.get(taskId);
        // An expired task is removed here even if no new task has swept it yet, so it reads as not
        // found.
        if (deadline != null && deadline < System.currentTimeMillis()) {
            TASKS.remove(taskId);
            TASK_DEADLINES.remove(taskId);
        }
        com.tuya.smart.lighting.sdk.bean.DeviceTaskResultBean result = taskId == null ? null : TASKS.get(taskId);
        if (result == null) {
            callback.onError("TASK_NOT_FOUND", "the task is unknown or expired");
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void removeDeviceFromAreaGroupByLocal(List<String> devIds, DefaultDeviceTransferListener listener) {
        // The factory builds the local removal chain for these ids and this area, and the same ids
        // are handed to deal.
        com.tuya.smart.lighting.sdk.transfer.TransferDealFactory.generateRemoveFromGroupByLocalDeal(mProjectId, mAreaId, devIds, listener).deal(devIds);
    }
}
