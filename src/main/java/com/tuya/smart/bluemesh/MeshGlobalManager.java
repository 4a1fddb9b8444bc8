/*
 * Ties the mesh clients to the current home. When the family service reports a home switch, both
 * MeshClientManager and SigMeshClientManager are torn down. When details of the current home
 * arrive, from local data or otherwise, both are started again. Observation only begins once
 * registerFamilyShiftObserver is called, and the activity-lifecycle observer is attached and
 * detached through the lifecycle methods.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {
    private static final String TAG = "MeshGlobalManager";
    private MeshCrossActivityLifecycleObserver meshCrossActivityLifecycleObserver = new MeshCrossActivityLifecycleObserver();

    private AbsFamilyService mAbsFamilyService = null;

    public static MeshGlobalManager getInstance() {
        return ViewHolder.instance;
    }

    public MeshGlobalManager() {
        // Looked up once at construction. If no family service is registered this stays null, and
        // both observer methods below do nothing.
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }


    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization runs that creation once even across threads.
     */
    private static class ViewHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }


    @Override
    public void onFamilyShift(long homeId, String familyName) {
        L.d(TAG, "home change  familyId :" + homeId);
        // Both clients are torn down on every switch, so nothing stays bound to the previous
        // home's mesh. They start again when the new home's details arrive.
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    @Override
    public void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean) {
        L.d(TAG, "home change2  familyId :" + homeBean.getHomeId());
        // homeBean must be non-null because its id is read for the log.
        // MeshClientManager.startClient does its own checks and returns early when the home has no
        // mesh.
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean homeBean) {
        L.d(TAG, "home change3  familyId :" + homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    public void registerFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(this);
            mAbsFamilyService.registerFamilyDetailObserver(this);
        }
    }

    public void unRegisterFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(this);
            mAbsFamilyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void registerActivityLifecycle() {
        MicroContext.getApplication().registerActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }

    public void unregisterActivityLifecycle() {
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }


}
