/*
 * Connects the lighting SDK, the project manager and the app's device micro-service to one page
 * through the SafeHandler given to the constructor. SDK callbacks and query results become handler
 * messages, each identified by an integer code, which the page handles. The constructor resolves
 * its managers and then registers a set of observers chosen by PageType; onDestroy unregisters
 * them all and nulls several listener fields. Area state is cached in two places:
 * areaBeanWrappers, rebuilt as a whole by dataConvert, and groupAreaBean, set by setGroupAreaBean.
 * DP callbacks patch these wrappers in place before posting, while control setters build a fresh
 * DPs manager for the current project on every call.
 */
package com.tuya.smart.lighting.homepage.base.module;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.DeviceListParams;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.bean.AreaBeanDps;
import com.tuya.smart.lighting.bean.AreaBeanWrapper;
import com.tuya.smart.lighting.bean.GroupPackBeanWrapper;
import com.tuya.smart.lighting.bean.ProjectBean;
import com.tuya.smart.lighting.homepage.base.R;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.project.manager.api.IProjectManager;
import com.tuya.smart.lighting.project.manager.api.OnCurrentProjectGetter;
import com.tuya.smart.lighting.project.manager.api.OnProjectChangeObserver;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver;
import com.tuya.smart.lighting.sdk.api.IAreaLevelsRequestListener;
import com.tuya.smart.lighting.sdk.api.IAreaRequestListener;
import com.tuya.smart.lighting.sdk.api.IAreaStatusChangedListener;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.ILightingPower;
import com.tuya.smart.lighting.sdk.api.ILightingStandardAreaDpsManager;
import com.tuya.smart.lighting.sdk.api.OnAreaChangeObserver;
import com.tuya.smart.lighting.sdk.api.OnAreaSettingChangeObserver;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.lighting.sdk.bean.UserPermissionData;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.AreaType;
import com.tuya.smart.lighting.sdk.enums.ControlModeEnum;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class LightingDataModule extends BaseModel implements ILightingDataModule {

    public static final String LOCAL_ERROR_CODE = "40000";
    /**
     * Log tag passed to every L and LogUtil call in this class.
     */
    protected static final String TAG = "HomeDataModule";
    /**
     * 所有区域信息
     */
    private List<AreaBeanWrapper> areaBeanWrappers = new ArrayList<>();

    /**
     * Wrapper for the single focused area. It starts as an empty wrapper and is replaced only
     * through setGroupAreaBean. DP, power and switch callbacks for its area id update it and post
     * empty message 10 rather than message 6.
     */
    private AreaBeanWrapper groupAreaBean = new AreaBeanWrapper();

    /**
     * Set only by registDeviceService. It stays null for page types that never call it, which is
     * why onDestroy checks it before unregistering.
     */
    private AbsDeviceService deviceService;
    private AbsFamilyService mAbsFamilyService;
    private ITuyaHome mTuyaHome;

    private ILightingPower powerBusiness;
    private IProjectManager projectManager;
    /**
     * Recorded by requestCurrentProjectInfo and echoed back as the payload of message 24 once the
     * project's areas load. The timeout path sends false whatever this holds.
     */
    private boolean refreshMeshInfo;

    /**
     * Forwards only the target area id of a device move, as message 37. The device ids and the
     * operation type are not passed on.
     */
    private DeviceAreaObserver deviceAreaObserver = new DeviceAreaObserver() {
        @Override
        public void onDeviceAreaChanged(List<String> devIds, String optType, long targetAreaId) {
            mHandler.sendMessage(MessageUtil.getMessage(37, targetAreaId));
        }
    };
    /**
     * Default value only; the constructor always overwrites it with its argument before
     * registListeners reads it.
     */
    private PageType pageType = PageType.TYPE_HOMEPAGE;

    /**
     * Each setting callback puts its one changed value, with the area id, into a fresh AreaSetting
     * and leaves the other fields at their defaults. Each has its own code: 34 for collection
     * status, 35 for current brightness and 36 for quick switch status.
     */
    private OnAreaSettingChangeObserver areaSettingChangeObserver = new OnAreaSettingChangeObserver() {

        @Override
        public void onAreaCollectionStatusChanged(long areaId, int collectionStatus) {
            AreaSetting areaSetting = new AreaSetting();
            areaSetting.setAreaId(areaId);
            areaSetting.setCollectionStatus(collectionStatus);
            mHandler.sendMessage(MessageUtil.getMessage(34, areaSetting));
        }

        @Override
        public void onAreaCurrentBrightnessChanged(long areaId, int currentBrightness) {
            AreaSetting areaSetting = new AreaSetting();
            areaSetting.setAreaId(areaId);
            areaSetting.setCurrentBrightness(currentBrightness);
            mHandler.sendMessage(MessageUtil.getMessage(35, areaSetting));
        }

        @Override
        public void onAreaQuickSwitchStatusChanged(long areaId, int quickSwitchStatus) {
            AreaSetting areaSetting = new AreaSetting();
            areaSetting.setAreaId(areaId);
            areaSetting.setQuickSwitchStatus(quickSwitchStatus);
            mHandler.sendMessage(MessageUtil.getMessage(36, areaSetting));
        }
    };

    /**
     * Field initializers run before the constructor body, so this manager is already set when
     * registListeners uses it.
     */
    private final ILightingAreaObserverManager areaObserverManager = TuyaLightingKitSDK.getInstance().getAreaObserverManager();

    /**
     * init must run before registListeners, because the homepage branch calls
     * projectManager.requestCurrentProjectInfo and projectManager is null until init assigns it.
     */
    public LightingDataModule(Context context, SafeHandler handler, PageType pageType) {
        super(context, handler);
        this.pageType = pageType;
        init();
        registListeners();
    }

    @Override
    public void requestAreaLevels(IAreaLevelsRequestListener listener) {
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().getAreaList(getProjectId(), new ITuyaResultCallback<List<SimpleAreaBean>>() {
            @Override
            public void onSuccess(List<SimpleAreaBean> result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }


    /**
     * Builds a new wrapper from the fresh AreaBean and posts it as message 6. The cached list is
     * not changed here, so the receiver gets a new wrapper object rather than the entry held in
     * areaBeanWrappers.
     */
    private void updateAreaList(AreaBean areaBean) {
        AreaBeanWrapper areaBeanWrapper = convertAreaBean2Wrapper(areaBean);
        // convertAreaBean2Wrapper never returns null, but a wrapper without an area bean has no id
        // to match, so the update is dropped.
        if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null) {
            return;
        }
        if (!areaBeanWrappers.isEmpty()) {
            for (AreaBeanWrapper areabeanWrapper1 : areaBeanWrappers) {
                if (areabeanWrapper1 == null || areabeanWrapper1.getAreaBean() == null) continue;
                if (areabeanWrapper1.getAreaBean().getAreaId() == areaBeanWrapper.getAreaBean().getAreaId()) {
                    break;
                }
            }
        }
        mHandler.sendMessage(MessageUtil.getMessage(6, areaBeanWrapper));
    }


    /**
     * Applies the manager's current DP state either to groupAreaBean, posting empty message 10, or
     * to the cached list. A project id or area id of 0 ends the call early. In the list branch
     * setAreaDps skips entries whose id differs, yet message 6 is posted once per cached entry.
     * With five cached wrappers and one match, five messages go out, and only one of those
     * wrappers was changed.
     */
    private void updateAreaDps(long projectId, long areaId, ILightingStandardAreaDpsManager manager) {
        if (projectId == 0 || areaId == 0 || manager == null) return;
        AreaBean cachedAreaBean = getAreaBeanById(areaId);
        LogUtil.d(TAG, areaStatusChangedListener + "---updateAreaDps-->projectId:" + projectId + "  areaId:" + areaId + "  areaName:" + (cachedAreaBean == null ? null : cachedAreaBean.getName()));
        if (groupAreaBean != null && groupAreaBean.getAreaBean() != null && groupAreaBean.getAreaBean().getAreaId() == areaId) {
            LogUtil.d(TAG, "updateAreaDps-->groupBean:" + areaId + "  switchStatus:" + manager.getSwitchStatus());
            setAreaDps(areaId, manager, groupAreaBean);
            mHandler.sendEmptyMessage(10);
        } else {
            for (AreaBeanWrapper areaBeanWrapper : areaBeanWrappers) {
                setAreaDps(areaId, manager, areaBeanWrapper);
                mHandler.sendMessage(MessageUtil.getMessage(6, areaBeanWrapper));
            }

        }
    }

    /**
     * Copies mode, temperature, brightness, scene and colour data from the manager when the area
     * ids match. An area of type AreaType.ALL keeps its own switch state, so only other area types
     * take the manager's switch status. Any exception from the getters is printed and swallowed,
     * which can leave the wrapper partly updated.
     */
    private void setAreaDps(long areaId, ILightingStandardAreaDpsManager manager, AreaBeanWrapper areaBeanWrapper) {
        try {
            if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null || areaBeanWrapper.getAreaBean().getAreaId() != areaId) {
                return;
            }
            if (areaBeanWrapper.getAreaBean().getAreaType() != AreaType.ALL) {
                areaBeanWrapper.setSwitchOpen(manager.getSwitchStatus());
            }
            areaBeanWrapper.setAreaDpMode(manager.getCurrentMode());
            areaBeanWrapper.setTemperaturePercent(manager.getTemperaturePercent());
            areaBeanWrapper.setBrightness(manager.getBrightPercent());
            areaBeanWrapper.setCurrentSceneType(manager.getSceneStatus());
            areaBeanWrapper.setColorData(manager.getColorData());
            LogUtil.d(TAG, "setAreaDps->brightness:" + manager.getBrightPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends with no duplicate check. The next dataConvert clears the list, so entries added here
     * last only until then.
     */
    public void addAreaBeanWrapper(AreaBeanWrapper areaBeanWrapper) {
        areaBeanWrappers.add(areaBeanWrapper);
    }

    /**
     * Resolves the project manager singleton and a new power business instance from the SDK.
     */
    private void init() {
        projectManager = ProjectManager.getInstance();
        powerBusiness = TuyaLightingKitSDK.getInstance().newPowerBusinessInstance();
    }

    /**
     * Registers the DP status listener on the shared observer manager; onDestroy removes it with
     * the other observers.
     */
    public void registerDpChangeListener() {
        areaObserverManager.registerAreaStatusChangedListener(areaStatusChangedListener);
    }

    /**
     * Looks up the device micro-service by its interface name and subscribes
     * deviceServiceListener. The result is cast and used without a null check, so the service must
     * already be registered with MicroServiceManager when this runs.
     */
    public void registDeviceService() {
        deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        deviceService.registerDeviceServiceListener(deviceServiceListener);
    }

    /**
     * Each page type subscribes only to the events it shows. The homepage also requests the
     * current project and follows project shifts. The area control list takes area status, area
     * change, area setting and device-area events plus the device service. The device list leaves
     * out setting changes, and the DP control dialog listens only for area status. The family
     * service is looked up for every page type.
     */
    private void registListeners() {
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (pageType == PageType.TYPE_HOMEPAGE) {
            projectManager.requestCurrentProjectInfo(currentProjectGetter);
            projectManager.registerProjectShiftObserver(projectChangeObserver);
            areaObserverManager.registerAreaStatusChangedListener(areaStatusChangedListener);
            areaObserverManager.registerAreaChangeObserver(areaChangeObserver);
            areaObserverManager.registerAreaSettingChangeObserver(areaSettingChangeObserver);
            areaObserverManager.registerDeviceAreaObserver(deviceAreaObserver);
            registDeviceService();
        } else if (pageType == PageType.TYPE_AREA_CONTROL_LIST) {
            areaObserverManager.registerAreaStatusChangedListener(areaStatusChangedListener);
            areaObserverManager.registerAreaChangeObserver(areaChangeObserver);
            areaObserverManager.registerAreaSettingChangeObserver(areaSettingChangeObserver);
            areaObserverManager.registerDeviceAreaObserver(deviceAreaObserver);
            registDeviceService();
        } else if (pageType == PageType.TYPE_DEVICE_LIST) {
            areaObserverManager.registerAreaStatusChangedListener(areaStatusChangedListener);
            areaObserverManager.registerAreaChangeObserver(areaChangeObserver);
            areaObserverManager.registerDeviceAreaObserver(deviceAreaObserver);
            registDeviceService();
        } else if (pageType == PageType.TYPE_AREA_DP_CONTROL_DIALOG) {
            areaObserverManager.registerAreaStatusChangedListener(areaStatusChangedListener);
        }
    }

    @Override
    public void requestCurrentProjectInfo(boolean refreshMeshInfo) {
        L.i(TAG, "requestCurrentProjectInfo");
        this.refreshMeshInfo = refreshMeshInfo;
        projectManager.requestCurrentProjectInfo(currentProjectGetter);
    }

    /**
     * Reads the home bean from the local home data manager; if it is absent, message 8 is posted
     * and nothing else happens. Otherwise the project's cached area list is rebuilt into
     * areaBeanWrappers by dataConvert. Then message 24 with refreshMeshInfo and message 31 with
     * the home's collection list are posted in that order. Because dataConvert runs synchronously
     * first, the list is already filled when either message is handled.
     */
    private OnCurrentProjectGetter currentProjectGetter = new OnCurrentProjectGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long projectId, String projectName) {
            L.i(TAG, "onCurrentFamilyInfoGet-- id:" + projectId + "  name:" + projectName);
            final HomeBean homeBean = TuyaHomeDataManager.getInstance().getHomeBean(projectId);
            if (homeBean == null) {
                mHandler.sendMessage(MessageUtil.getMessage(8));
                return;
            }
            // Uses the home id from the bean rather than the projectId argument, and reads the
            // project's area list directly with no network request.
            List<AreaBean> areaBeanList = TuyaLightingKitSDK.getInstance().newProjectInstance(homeBean.getHomeId()).getAreaBeanList();
            if (areaBeanList != null) {
                L.i(TAG, "areaBeanList.size=" + areaBeanList.size());
            } else {
                L.i(TAG, "areaBeanList.isEmpty");
            }
            dataConvert(areaBeanList);
            mHandler.sendMessage(MessageUtil.getMessage(24, refreshMeshInfo));
            mHandler.sendMessage(MessageUtil.getMessage(31, homeBean.getCollectionList()));
        }

        @Override
        public void requestTimeout() {
            // Uses the same code as the success path but with false, and leaves areaBeanWrappers
            // as it was.
            mHandler.sendMessage(MessageUtil.getMessage(24, false));
        }
    };

    /**
     * Handles project shifts only for pages that registered it; in this class that is the homepage
     * branch of registListeners.
     */
    private OnProjectChangeObserver projectChangeObserver = new OnProjectChangeObserver() {
        @Override
        public void onProjectShift(long projectId, String projectName) {
            LogUtil.d(TAG, "onFamilyShift");
            // Reloads the new project's areas with the refresh flag set, before the home bean
            // lookup below, so the reload starts even when that lookup fails.
            requestCurrentProjectInfo(true);
            HomeBean homeBean = TuyaHomeDataManager.getInstance().getHomeBean(projectId);
            if (homeBean == null) {
                mHandler.sendMessage(MessageUtil.getMessage(8));
                return;
            }
            // Message 3 carries the new project's home bean. A missing bean instead posts message
            // 8 and returns early, which also skips the observer registration and mesh client
            // start below.
            mHandler.sendMessage(MessageUtil.getMessage(3, homeBean));

            // Registers the project and area observers again on every shift, whatever page type
            // created this module, and fetches the observer manager fresh instead of using the
            // cached field.
            projectManager.registerProjectShiftObserver(projectChangeObserver);
            TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerAreaChangeObserver(areaChangeObserver);
            TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerAreaStatusChangedListener(areaStatusChangedListener);
            TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerAreaSettingChangeObserver(areaSettingChangeObserver);

            // Starts both mesh clients, in this order, once a home bean for the new project has
            // been found.
            MeshClientManager.getInstance().startClient();
            SigMeshClientManager.getInstance().startClient();
        }

        @Override
        public void onNotifyNoneProject() {
            mHandler.sendMessage(MessageUtil.getMessage(8));
        }

        @Override
        public void onCurrentProjectRemoved(long projectId, String projectName, boolean byCurrentUser) {
            LogUtil.d(TAG, "onCurrentProjectRemoved");
            ProjectBean bean = new ProjectBean();
            bean.setByCurrentUser(byCurrentUser);
            bean.setProjectId(projectId);
            bean.setProjectName(projectName);
            mHandler.sendMessage(MessageUtil.getMessage(9, bean));
        }

        @Override
        public void onCurrentProjectNameChanged(String newName) {
            // Message 7 carries only the new name; no cached state is updated here.
            mHandler.sendMessage(MessageUtil.getMessage(7, newName));
        }
    };

    private IAreaStatusChangedListener areaStatusChangedListener = new IAreaStatusChangedListener() {
        @Override
        public void onDpUpdate(long areaId, String dps) {
            updateAreaDps(getProjectId(), areaId, TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(),
                    areaId).getLightingStandardAreaDpsManagerInstance());
        }

        @Override
        public void onAreaPowerUpdate(long areaId, String power) {
            LogUtil.d(TAG, "onAreaPowerUpdate->areaId:" + areaId + "   power:" + power);
            if (groupAreaBean == null || groupAreaBean.getAreaBean() == null
                    || groupAreaBean.getAreaBean().getAreaId() != areaId) {
                return;
            }
            mHandler.sendEmptyMessage(10);

        }

        @Override
        public void onAreaSwitchUpdate(long areaId, boolean statusOpen) {
            if (groupAreaBean == null || groupAreaBean.getAreaBean() == null
                    || groupAreaBean.getAreaBean().getAreaId() != areaId) {
                return;
            }
            LogUtil.d(TAG, "onAreaSwitchUpdate->groupAreaBean roomId:" + areaId + "  switchStatus:" + statusOpen);
            groupAreaBean.setSwitchOpen(statusOpen);
            mHandler.sendEmptyMessage(10);
        }
    };

    private OnAreaChangeObserver areaChangeObserver = new OnAreaChangeObserver() {
        @Override
        public void onCreateArea(long projectId, long parentId, SimpleAreaBean simpleAreaBean) {
            if (projectId != ProjectManager.getInstance().getCurrentProjectId()) {
                return;
            }
            mHandler.sendEmptyMessage(28);
        }

        @Override
        public void onRemoveArea(long projectId, long parentId, long areaId) {
            if (projectId != ProjectManager.getInstance().getCurrentProjectId()) {
                return;
            }
            mHandler.sendEmptyMessage(29);
        }

        @Override
        public void onAreaInfoChanged(long projectId, long parentId, SimpleAreaBean simpleAreaBean) {
            AreaBean areaBean = TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), simpleAreaBean.getAreaId()).getCurrentAreaBeanCache();
            if (areaBean != null) {
                updateAreaList(areaBean);
            }
        }
    };

    /**
     * Device removals, additions and renames each post an empty message (12, 11 and 13) and pass
     * on no ids or names. The group and share callbacks do nothing.
     */
    private OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDeviceRemoved(String devId) {
            LogUtil.d(TAG, "onDeviceRemoved");
            mHandler.sendEmptyMessage(12);
        }

        @Override
        public void onDevicesAdd(List<String> list, boolean b) {
            LogUtil.d(TAG, "onDeviceAdd");
            mHandler.sendEmptyMessage(11);
        }

        @Override
        public void onDeviceNameChanged(String s, String s1) {
            LogUtil.d(TAG, "onDeviceNameChanged");
            mHandler.sendEmptyMessage(13);
        }

        @Override
        public void onGroupAdd(long l) {

        }

        @Override
        public void onGroupDissolved(long l) {

        }

        @Override
        public void onGroupNameChanged(long l, String s) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {

        }
    };

    @Override
    public boolean isAddDeviceEnable() {
        if (getProjectId() == 0) {
            return false;
        }

        return projectManager.isUserInCurrentProjectAdmin();
    }

    @Override
    public void setSwitch(long projectId, AreaBeanWrapper areaBeanWrapper, boolean on, IResultCallback callback) {
        if (areaBeanWrapper.getAreaBean() == null) return;
        L.e(TAG, "setSwitch:" + on);
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaBeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance().requestSwitchStatus(on, callback);
    }

    @Override
    public void setSwitch(long projectId, GroupPackBeanWrapper groupPackBeanWrapper, boolean on, IResultCallback callback) {
        if (groupPackBeanWrapper == null || groupPackBeanWrapper.getGroupPackBean() == null) return;
        TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(getProjectId(), groupPackBeanWrapper.getGroupPackBean()).requestSwitchStatus(on, callback);
    }

    @Override
    public void setSwitchByClound(long projectId, AreaBeanWrapper areaBeanWrapper, boolean on, IResultCallback callback) {
        if (areaBeanWrapper.getAreaBean() == null) return;
        L.e(TAG, "setSwitchByClound:" + on);
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaBeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance(ControlModeEnum.REMOTE).requestSwitchStatus(on, callback);
    }

    @Override
    public void setBrightness(long projectId, AreaBeanWrapper areaBeanWrapper, int value, IResultCallback callback) {
        LogUtil.d(TAG, "setBrightness->value:" + value);
        L.e(TAG, "setBrightness:" + value);
        if (areaBeanWrapper.getAreaBean() == null) return;
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(),
                areaBeanWrapper.getAreaBean().getAreaId()).getLightingStandardAreaDpsManagerInstance().
                requestBrightPercent(value, callback);
    }

    @Override
    public void setBrightness(long projectId, GroupPackBeanWrapper groupPackBeanWrapper, int value, IResultCallback callback) {
        if (groupPackBeanWrapper == null || groupPackBeanWrapper.getGroupPackBean() == null) return;
        TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(getProjectId(), groupPackBeanWrapper.getGroupPackBean()).requestBrightPercent(value, callback);
    }

    @Override
    public void setTemperature(AreaBeanWrapper areaBeanWrapper, int value, IResultCallback callback) {
        if (areaBeanWrapper.getAreaBean() == null) return;
        L.e(TAG, "setAreaTemp:" + value);
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaBeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance().requestTemperaturePercent(value, callback);
    }

    @Override
    public void setTemperature(GroupPackBeanWrapper groupPackBeanWrapper, int value, IResultCallback callback) {
        if (groupPackBeanWrapper == null || groupPackBeanWrapper.getGroupPackBean() == null) return;
        TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(getProjectId(), groupPackBeanWrapper.getGroupPackBean()).requestTemperaturePercent(value, callback);
    }

    @Override
    public void setColorData(AreaBeanWrapper areabeanWrapper, String colorData, IResultCallback callback) {
        if (areabeanWrapper.getAreaBean() == null) return;
        L.e(TAG, "setColorData:" + colorData);
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areabeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance().requestSetColorData(colorData, callback);
    }

    @Override
    public void setColorData(GroupPackBeanWrapper groupPackBeanWrapper, String colorData, IResultCallback callback) {
        if (groupPackBeanWrapper == null || groupPackBeanWrapper.getGroupPackBean() == null) return;
        TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(getProjectId(), groupPackBeanWrapper.getGroupPackBean()).requestSetColorData(colorData, callback);
    }

    @Override
    public void requestProjectDetail(final long projectId) {
        LogUtil.d(TAG, "getAreaBeanListAsync--" + projectId);
        mTuyaHome = TuyaHomeSdk.newHomeInstance(getProjectId());
        requestAreaBeanListById(projectId);
    }

    @Override
    public void requestAreaBeanListById(final long projectId) {
        L.i(TAG, "requestAreaBeanListById--" + projectId);
        requestAreaBeanListById(projectId, new IAreaRequestListener() {
            @Override
            public void onSuccess(final List<AreaBean> dtos) {
                if (dtos != null) {
                    L.i(TAG, "areaBeanList.size=" + dtos.size());
                } else {
                    L.i(TAG, "areaBeanList.isEmpty");
                }
                dataConvert(dtos);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError(String code, String msg) {
                TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), projectId).querySubAreaBeanList(true, new ITuyaResultCallback<List<AreaBean>>() {
                    @Override
                    public void onSuccess(List<AreaBean> result) {
                        if (result != null) {
                            L.i(TAG, "areaBeanList.size=" + result.size());
                        } else {
                            L.i(TAG, "areaBeanList.isEmpty");
                        }
                        dataConvert(result);
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(mContext, errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void requestAreaBeanListById(final long projectId, IAreaRequestListener callback) {
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), projectId).querySubAreaBeanList(false, new ITuyaResultCallback<List<AreaBean>>() {
            @Override
            public void onSuccess(List<AreaBean> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }


    @Override
    public void toggleAreaSetting(long projectId, AreaSetting areaSetting) {
        for (AreaBeanWrapper areaBeanWrapper : areaBeanWrappers) {
            if (areaBeanWrapper == null || areaBeanWrapper.getAreaBean() == null || areaBeanWrapper.getAreaBean().getAreaId() != projectId) {
                continue;
            }
            AreaBean areaBean = getAreaBeanById(projectId);
            if (areaBean != null) {
                areaBeanWrapper.setAreaBean(areaBean);
            }
            break;
        }
    }

    @Override
    public List<AreaBeanWrapper> getAreaBeanList() {
        return areaBeanWrappers;
    }

    @Override
    public AreaBeanWrapper getGroupAreaBean() {
        return groupAreaBean;
    }

    /**
     * A null argument keeps the previous wrapper instead of clearing it.
     */
    public void setGroupAreaBean(AreaBean groupAreaBean) {
        L.i(TAG, "setGroupAreaBean-->" + groupAreaBean);
        if (groupAreaBean == null) return;
        this.groupAreaBean = convertAreaBean2Wrapper(groupAreaBean);
    }

    /**
     * Synchronizes on the class object, so every instance shares one lock. The list is cleared
     * first, so a null or empty input leaves the cache empty. For an input [A, N, B] with N of
     * type 2, the result is [A, B, N]. If several type-2 areas appear, only the last is kept.
     */
    public void dataConvert(List<AreaBean> areaBeanList) {
        synchronized (LightingDataModule.class) {
            areaBeanWrappers.clear();
            if (areaBeanList == null || areaBeanList.size() <= 0) return;
            L.i(TAG, "dataConvert:areaBeanList.size-->" + areaBeanList.size());
            AreaBeanWrapper notAssignAreaBeanWrapper = null;
            for (AreaBean areaBean : areaBeanList) {
                if (areaBean == null) continue;
                LogUtil.d(TAG, "areaName:" + areaBean.getName());
                getAreaBeanDps(areaBean);
                AreaBeanWrapper wrapper = convertAreaBean2Wrapper(areaBean);
                // type 2: the "not assigned" area, always placed last
                if (areaBean.getType() == 2) {
                    notAssignAreaBeanWrapper = wrapper;
                    areaBean.setName(mContext.getString(R.string.lighting_homepage_ui_not_assign_area));
                    continue;
                }
                areaBeanWrappers.add(wrapper);
            }
            if (notAssignAreaBeanWrapper != null) {
                areaBeanWrappers.add(notAssignAreaBeanWrapper);
            }
        }

    }

    /**
     * getAreaBeanDps always returns an object, so the null check always passes and every field,
     * including dps and name, is copied. areaBean must be non-null, because getDps is called
     * outside any try block; each caller in this class checks for null first.
     */
    public AreaBeanWrapper convertAreaBean2Wrapper(AreaBean areaBean) {
        AreaBeanWrapper wrapper = new AreaBeanWrapper(areaBean);
        AreaBeanDps areaBeanDps = getAreaBeanDps(areaBean);
        if (areaBeanDps != null) {
            wrapper.setBrightness(areaBeanDps.getBrightnessPercent());
            wrapper.setSwitchOpen(areaBeanDps.getSwitchStatus());
            wrapper.setCurrentSceneType(areaBeanDps.getCurrentSceneType());
            wrapper.setTemperaturePercent(areaBeanDps.getTemperaturePercent());
            wrapper.setAreaDpMode(areaBeanDps.getAreaDpMode());
            wrapper.setColorData(areaBeanDps.getColorData());
            wrapper.setDps(areaBean.getDps());
            wrapper.setName(areaBean.getName());
        }
        return wrapper;
    }

    @Override
    public AreaBeanDps getAreaBeanDps(AreaBean areaBean) {
        AreaBeanDps areaBeanDps = new AreaBeanDps();
        try {
            ILightingStandardAreaDpsManager dpsManager = TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(),
                    areaBean.getAreaId()).getLightingStandardAreaDpsManagerInstance();
            LogUtil.d(TAG, "currentMode:" + dpsManager.getCurrentMode());
            areaBeanDps.setBrightnessPercent(dpsManager.getBrightPercent());
            areaBeanDps.setSwitchStatus(dpsManager.getSwitchStatus());
            areaBeanDps.setTemperaturePercent(dpsManager.getTemperaturePercent());
            areaBeanDps.setAreaDpMode(dpsManager.getCurrentMode());
            areaBeanDps.setCurrentSceneType(dpsManager.getSceneStatus());
            areaBeanDps.setColorData(dpsManager.getColorData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaBeanDps;
    }

    @Override
    public LightDefaultSceneType getSceneStatus(AreaBeanWrapper areaBeanWrapper) {
        return TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaBeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance().getSceneStatus();
    }

    @Override
    public void setSceneStatus(AreaBeanWrapper areaBeanWrapper, LightDefaultSceneType lightDefaultSceneType, IResultCallback callback) {
        // No null check is made, unlike the group pack variant below; the wrapper and its area
        // bean must be present.
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaBeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance().requestSceneStatus(lightDefaultSceneType, callback);
    }

    @Override
    public void setSceneStatus(GroupPackBeanWrapper groupPackBeanWrapper, LightDefaultSceneType lightDefaultSceneType, IResultCallback callback) {
        if (groupPackBeanWrapper == null || groupPackBeanWrapper.getGroupPackBean() == null)
            return;
        TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(getProjectId(), groupPackBeanWrapper.getGroupPackBean()).requestSceneStatus(lightDefaultSceneType, callback);
    }

    @Override
    public AreaBean getAreaBeanById(long projectId) {
        return TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), projectId).getCurrentAreaBeanCache();
    }

    @Override
    public void setDpMode(AreaBeanWrapper areaBeanWrapper, AreaDpMode dpModel, IResultCallback callback) {
        L.e(TAG, "setAreaDpMode");
        LogUtil.d(TAG, "setAreaDpMode:" + "areaId:" + areaBeanWrapper.getAreaBean().getAreaId() + "  areaDpMode:" + dpModel);
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaBeanWrapper.getAreaBean().getAreaId())
                .getLightingStandardAreaDpsManagerInstance().requestMode(dpModel, callback);
    }

    @Override
    public void setDpMode(GroupPackBeanWrapper groupPackBeanWrapper, AreaDpMode dpModel, IResultCallback callback) {
        if (groupPackBeanWrapper == null || groupPackBeanWrapper.getGroupPackBean() == null) return;
        TuyaLightingKitSDK.getInstance().newGroupPackDpsManager(getProjectId(), groupPackBeanWrapper.getGroupPackBean()).requestMode(dpModel, callback);
    }

    public List<AreaBean> getChildrenAreaBean(long areaId) {
        // Returns the SDK's cached sub-areas only; nothing is requested from the network.
        return TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaId).getSubAreaBeansCache();
    }

    @Override
    public SimpleAreaBean getSimpleAreaBeanById(long areaId) {
        return TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), areaId).getCurrentAreaCache();
    }

    @Override
    public void getSimpleAreaBeanById(long areaId, final ITuyaResultCallback callback) {
        SimpleAreaBean simpleAreaBean = getSimpleAreaBeanById(areaId);
        if (simpleAreaBean != null) {
            callback.onSuccess(simpleAreaBean);
        } else {
            requestAreaLevels(new IAreaLevelsRequestListener() {
                @Override
                public void onSuccess(List<SimpleAreaBean> list) {
                    SimpleAreaBean simpleAreaBean = getSimpleAreaBeanById(areaId);
                    if (simpleAreaBean != null) {
                        callback.onSuccess(simpleAreaBean);
                    } else {
                        callback.onError("", "");
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    callback.onError(code, msg);
                }
            });


        }


    }

    /**
     * Creates a new home instance for the current project on each call.
     */
    public HomeBean getCurrentHomeBean() {
        return TuyaHomeSdk.newHomeInstance(getProjectId()).getHomeBean();
    }

    /**
     * Most SDK calls in this class go through here, so they use the project current at call time
     * rather than the one when the module was built.
     */
    public long getProjectId() {
        return projectManager.getCurrentProjectId();
    }

    @Override
    public void requestDeviceList(DeviceListParams deviceListParams, ITuyaResultCallback<LightingDeviceListBean> callback) {
        L.i(TAG, "deviceListParams:" + JSON.toJSONString(deviceListParams));
        checkTuyaHome();
        TuyaLightingKitSDK.getInstance().newAreaInstance(getProjectId(), deviceListParams.getAreaId()).queryDeviceListInArea("", 20, deviceListParams.getOffsetKey(), callback);
    }

    /**
     * Creates the home instance lazily, only if requestProjectDetail has not already set it.
     */
    private void checkTuyaHome() {
        if (mTuyaHome == null) {
            mTuyaHome = TuyaHomeSdk.newHomeInstance(getProjectId());
        }
    }

    /**
     * Calls onDestroy on the instance from ProjectManager.getInstance(); this is separate from
     * this module's own onDestroy, which only unregisters its observer.
     */
    public void destroyProjectManager() {
        projectManager.onDestroy();
    }

    public void requestUserPermissions() {
        TuyaLightingKitSDK.getInstance().getLightingUserManager().fetchUserPermissions(new ITuyaResultCallback<UserPermissionData>() {
            @Override
            public void onSuccess(UserPermissionData result) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    public void registerDeviceStatusListener() {
    }


    @Override
    public void onDestroy() {
        L.e(TAG, "onDestroy");
        projectManager.unRegisterProjectShiftObserver(projectChangeObserver);
        areaObserverManager.unregisterAreaStatusChangedListener(areaStatusChangedListener);
        areaObserverManager.unregisterAreaChangeObserver(areaChangeObserver);
        areaObserverManager.unregisterAreaSettingChangeObserver(areaSettingChangeObserver);
        areaObserverManager.unregisterDeviceAreaObserver(deviceAreaObserver);
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
        projectChangeObserver = null;
        areaStatusChangedListener = null;
        areaChangeObserver = null;
        deviceService = null;
        deviceServiceListener = null;
    }

}
