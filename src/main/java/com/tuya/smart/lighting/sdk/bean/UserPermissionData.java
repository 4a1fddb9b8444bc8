package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * The signed-in user's permissions in the current project, and whether it is the main account.
 */
public class UserPermissionData {

    private List<UserPermissionBean> resources;
    private boolean mainAccount;

    public List<UserPermissionBean> getResources() {
        return resources;
    }

    public void setResources(List<UserPermissionBean> resources) {
        this.resources = resources;
    }

    public boolean isMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(boolean mainAccount) {
        this.mainAccount = mainAccount;
    }
}
