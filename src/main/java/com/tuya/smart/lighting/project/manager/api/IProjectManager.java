package com.tuya.smart.lighting.project.manager.api;

/**
 * The current project: id, name, switch, info request, observers and the admin check.
 */
public interface IProjectManager {
    void registerProjectShiftObserver(OnProjectChangeObserver onProjectChangeObserver);

    void unRegisterProjectShiftObserver(OnProjectChangeObserver onProjectChangeObserver);

    void shiftCurrentProject(long projectId, String projectName);

    void requestCurrentProjectInfo(OnCurrentProjectGetter getter);

    long getCurrentProjectId();

    String getCurrentProjectName();

    boolean isUserInCurrentProjectAdmin();

    void onDestroy();
}
