package com.tuya.smart.lighting.project.manager.api;

/**
 * Answer to a request for the current project: its id and name, or a timeout.
 */
public interface OnCurrentProjectGetter {
    void onCurrentFamilyInfoGet(long projectId, String projectName);

    void requestTimeout();
}
