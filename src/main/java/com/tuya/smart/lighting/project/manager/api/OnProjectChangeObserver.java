package com.tuya.smart.lighting.project.manager.api;

/**
 * Told when the current project changes, is removed or renamed, or when no project is left.
 */
public interface OnProjectChangeObserver {
    void onNotifyNoneProject();

    void onCurrentProjectRemoved(long projectId, String projectName, boolean isCurrentProject);

    void onCurrentProjectNameChanged(String projectName);

    void onProjectShift(long projectId, String projectName);
}
