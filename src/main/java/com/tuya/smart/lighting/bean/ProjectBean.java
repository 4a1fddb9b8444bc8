package com.tuya.smart.lighting.bean;

/**
 * A project as told to the home page when it was removed: id, name and whether the current user
 * removed it.
 */
public class ProjectBean {

    private long projectId;
    private String projectName;
    private boolean byCurrentUser;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public boolean isByCurrentUser() {
        return byCurrentUser;
    }

    public void setByCurrentUser(boolean byCurrentUser) {
        this.byCurrentUser = byCurrentUser;
    }
}
