/*
 * Builds session-bound cloud requests for lighting projects and hands the parsed result to the
 * caller's listener. Calls on an existing project set its id as the gid; the create, list and
 * password-key calls set none. The methods keep no fields of their own between requests.
 */
package com.tuya.smart.lighting.sdk.project.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.lighting.sdk.bean.ProjectBean;
import com.tuya.smart.lighting.sdk.bean.ProjectConfigRespBean;

import java.util.ArrayList;

/**
 * Cloud requests of lighting projects: create, list, read, update, delete and configuration.
 */
public class LightingProjectBusiness extends Business {

    public void createProject(String name, String leaderName, String leaderMobile, String detail, ResultListener<ProjectBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.project.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("name", name);
        apiParams.putPostData("leaderName", leaderName);
        apiParams.putPostData("leaderMobile", leaderMobile);
        apiParams.putPostData("detail", detail);
        // The created project comes back parsed as a ProjectBean in the listener.
        asyncRequest(apiParams, ProjectBean.class, listener);
    }

    public void getProjectList(ResultListener<ArrayList<ProjectBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.project.list", "1.0");
        apiParams.setSessionRequire(true);
        // The list request carries no gid and names no project; each element of the reply is
        // parsed into a ProjectBean.
        asyncArrayList(apiParams, ProjectBean.class, listener);
    }

    public void getProjectDetail(long projectId, ResultListener<ProjectBean> listener) {
        asyncRequest(projectDetailParams(projectId), ProjectBean.class, listener);
    }

    /**
     * Static and public, so the detail request can be built without an instance; getProjectDetail
     * sends exactly these params.
     */
    public static ApiParams projectDetailParams(long projectId) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.project.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        return apiParams;
    }

    /** The project's favourite areas (those shown on the home page). */
    public void getCollectionAreaList(long projectId, ResultListener<ArrayList<com.tuya.smart.lighting.sdk.bean.AreaBean>> listener) {
        // Same gid pattern as the detail call; TuyaLightingProject stores this reply as the cached
        // home's collection list.
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.collection.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        asyncArrayList(apiParams, com.tuya.smart.lighting.sdk.bean.AreaBean.class, listener);
    }

    public void updateProject(long projectId, String name, String leaderName, String leaderMobile, String detail, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.project.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("leaderName", leaderName);
        apiParams.putPostData("leaderMobile", leaderMobile);
        apiParams.putPostData("detail", detail);
        // Success is only a Boolean; TuyaLightingProject patches its cached home from the
        // arguments it sent, not from this reply.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void deleteProject(long projectId, String key, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.project.delete", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        apiParams.putPostData("key", key);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getProjectConfig(long projectId, ResultListener<ProjectConfigRespBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.project.config.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        asyncRequest(apiParams, ProjectConfigRespBean.class, listener);
    }

    public void getKeyFromPassword(String password, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.user.password.key", "1.0");
        apiParams.setSessionRequire(true);
        // The password goes in the post body, and the reply is parsed as a plain String key.
        apiParams.putPostData("password", password);
        asyncRequest(apiParams, String.class, listener);
    }
}
