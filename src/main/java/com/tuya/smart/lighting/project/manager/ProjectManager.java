/*
 * Exposes the family service under project terms as a process-wide singleton. Family change events
 * reach it through one observer registered at construction, and each event is passed on to every
 * registered project observer. A current-project request queues its getter and asks the family
 * service for the current family. When the answer arrives, it loads that project's detail and
 * gives the family id and name to every queued getter, whether the load succeeds or fails, then
 * clears the queue. Each request also posts a four-second timeout on the main thread, and all
 * pending timeouts are dropped once family info arrives.
 */
package com.tuya.smart.lighting.project.manager;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.lighting.project.manager.api.IProjectManager;
import com.tuya.smart.lighting.project.manager.api.OnCurrentProjectGetter;
import com.tuya.smart.lighting.project.manager.api.OnProjectChangeObserver;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 项目管理器
 */
public final class ProjectManager implements IProjectManager {

    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built instance.
     */
    private volatile static ProjectManager sProjectManager;
    private Handler mHandler;
    private final OnFamilyChangeExObserver mFamilyChangeExObserver;
    private final OnCurrentFamilyGetter mOnCurrentFamilyGetter;
    private final AbsFamilyService mAbsFamilyService;
    /**
     * Getters waiting for the next current-family answer. The list is copy-on-write so the
     * callbacks can iterate it while new requests are added.
     */
    private final List<OnCurrentProjectGetter> mProjectGetterCache;
    private final List<OnProjectChangeObserver> mOnProjectChangeObserverList;


    private ProjectManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mFamilyChangeExObserver = new OnFamilyChangeExObserver() {
            @Override
            public void onNotifyNoneFamily() {
                for (OnProjectChangeObserver observer : mOnProjectChangeObserverList) {
                    observer.onNotifyNoneProject();
                }
            }

            @Override
            public void onCurrentFamilyRemoved(long familyId, String familyName, boolean isCurrentFamily) {
                for (OnProjectChangeObserver observer : mOnProjectChangeObserverList) {
                    observer.onCurrentProjectRemoved(familyId, familyName, isCurrentFamily);
                }
            }

            @Override
            public void onCurrentFamilyNameChanged(String familyName) {
                for (OnProjectChangeObserver observer : mOnProjectChangeObserverList) {
                    observer.onCurrentProjectNameChanged(familyName);
                }
            }

            @Override
            public void onFamilyShift(long familyId, String familyName) {
                for (OnProjectChangeObserver observer : mOnProjectChangeObserverList) {
                    observer.onProjectShift(familyId , familyName);
                }
            }
        };

        mOnCurrentFamilyGetter = new OnCurrentFamilyGetter() {
            @Override
            public void onCurrentFamilyInfoGet(final long familyId, final String familyName) {
                // Removes every pending timeout on this handler, not just one, so all queued
                // getters stop waiting for requestTimeout at once.
                mHandler.removeCallbacksAndMessages(null);
                // The detail result is not passed on. Success and error both release the queued
                // getters with the id and name that came from the family service.
                TuyaLightingKitSDK.getInstance().newProjectInstance(familyId).getProjectDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        for (OnCurrentProjectGetter getter : mProjectGetterCache) {
                            getter.onCurrentFamilyInfoGet(familyId, familyName);
                        }
                        mProjectGetterCache.clear();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        for (OnCurrentProjectGetter getter : mProjectGetterCache) {
                            getter.onCurrentFamilyInfoGet(familyId, familyName);
                        }
                        mProjectGetterCache.clear();
                    }
                });
                // Cancels the family-service request for this shared getter once its answer is in;
                // the queued project getters are served by the detail callback above.
                mAbsFamilyService.cancelRequestCurrentFamilyInfo(mOnCurrentFamilyGetter);

            }
        };

        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        mProjectGetterCache = new CopyOnWriteArrayList<>();
        // Both lists are created before the family observer is registered on the next line,
        // because that observer's callbacks iterate the observer list.
        mOnProjectChangeObserverList = new CopyOnWriteArrayList<>();
        mAbsFamilyService.registerFamilyShiftObserver(mFamilyChangeExObserver);


    }

    public static ProjectManager getInstance() {
        if (sProjectManager == null) {
            synchronized (ProjectManager.class) {
                if (sProjectManager == null) {
                    sProjectManager = new ProjectManager();
                }
            }
        }
        return sProjectManager;
    }


    @Override
    public void registerProjectShiftObserver(OnProjectChangeObserver onProjectChangeObserver) {
        // Duplicates, judged by equals, are ignored so that one observer is not notified twice per
        // event.
        if (mOnProjectChangeObserverList.contains(onProjectChangeObserver)) {
            return;
        }
        mOnProjectChangeObserverList.add(onProjectChangeObserver);
    }

    @Override
    public void unRegisterProjectShiftObserver(OnProjectChangeObserver onProjectChangeObserver) {
        mOnProjectChangeObserverList.remove(onProjectChangeObserver);
    }

    @Override
    public void shiftCurrentProject(long projectId, String projectName) {
        mAbsFamilyService.shiftCurrentFamily(projectId, projectName);
    }

    @Override
    public void requestCurrentProjectInfo(final OnCurrentProjectGetter getter) {
        mProjectGetterCache.add(getter);
        mAbsFamilyService.requestCurrentFamilyInfo(mOnCurrentFamilyGetter);

        // The timeout does not take the getter out of the queue. If family info arrives after 4000
        // ms, the getter gets requestTimeout and later onCurrentFamilyInfoGet. If it arrives at,
        // say, 1000 ms, the timeout is removed and never runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getter.requestTimeout();
            }
        }, 4000);

    }

    @Override
    public long getCurrentProjectId() {
        return mAbsFamilyService.getCurrentHomeId();
    }

    @Override
    public String getCurrentProjectName() {
        return mAbsFamilyService.getCurrentHomeName();
    }

    @Override
    public boolean isUserInCurrentProjectAdmin() {
        // Zero stands for no current project, including when the family service was not found, and
        // the answer is then false.
        long projectId = mAbsFamilyService != null ? mAbsFamilyService.getCurrentHomeId() : 0;
        if (projectId == 0) {
            return false;
        }
        // True only when cached home data exists for this id and marks the user as admin; a
        // missing entry gives false.
        if (TuyaHomeDataManager.getInstance().getHomeBean(projectId) != null && TuyaHomeDataManager.getInstance().getHomeBean(projectId).isAdmin()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if(mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(mFamilyChangeExObserver);
        }
        // Clearing the singleton lets the next getInstance build a fresh manager. Observers and
        // queued getters of this one are not carried over.
        sProjectManager = null;
    }
}
