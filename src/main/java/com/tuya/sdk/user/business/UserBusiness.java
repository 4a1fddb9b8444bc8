/*
 * Every request builds its parameters through params(), which sets version "1.0" and marks the
 * session as required. It then hands them to a Business async helper that delivers the parsed
 * result to the listener. asyncRequest parses one bean of the given class, asyncArrayList a list
 * of beans, and asyncRequestBoolean a true or false value.
 */
package com.tuya.sdk.user.business;

import com.tuya.sdk.user.bean.ThirdIntegrationBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.bean.MessageHasNew;
import com.tuya.smart.interior.bean.UserExBean;
import com.tuya.smart.lighting.sdk.bean.UserPermissionData;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

/**
 * The personal centre's cloud requests: messages and their new flags, permissions, common config,
 * third-party integrations and the user's info. All need a signed-in user.
 */
public class UserBusiness extends Business {

    /**
     * Each API name is used by exactly one method below.
     */
    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    private static final String API_MESSAGE_NEW = "tuya.m.msg.new.get";
    private static final String API_MESSAGE_USER_NEW = "tuya.m.msg.user.new.get";
    private static final String API_MESSAGE_REMOVE = "tuya.m.msg.batch.remove";
    private static final String API_PERMISSIONS = "tuya.m.cl.user.permission.list";
    private static final String API_COMMON_CONFIG = "tuya.m.app.common.config.get";
    private static final String API_THIRD_INTEGRATION = "tuya.m.integration.third.list";
    private static final String API_USER_INFO = "tuya.m.user.info.get";

    /**
     * The shared builder for all eight requests, so a change to the version or session flag here
     * applies to every one of them.
     */
    private static ApiParams params(String api) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listener) {
        asyncArrayList(params(API_MESSAGE_LIST), MessageBean.class, listener);
    }

    public void getUserPermissions(ResultListener<UserPermissionData> listener) {
        asyncRequest(params(API_PERMISSIONS), UserPermissionData.class, listener);
    }

    public void requestMessageNew(ResultListener<MessageHasNew> listener) {
        asyncRequest(params(API_MESSAGE_NEW), MessageHasNew.class, listener);
    }

    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        // This endpoint's answer is read as a plain Boolean, while requestMessageNew parses a
        // MessageHasNew bean.
        asyncRequestBoolean(params(API_MESSAGE_USER_NEW), listener);
    }

    /**
     * Removes the messages of one type; metaKeys names them (comma separated), or all of the type
     * when empty.
     */
    public void deleteMessageList(int type, String metaKeys, String metaScope, ResultListener<Boolean> listener) {
        // The only request that sends post data; the three values go out as given, with no check
        // here.
        ApiParams apiParams = params(API_MESSAGE_REMOVE);
        apiParams.putPostData("type", type);
        apiParams.putPostData("metaKeys", metaKeys);
        apiParams.putPostData("metaScope", metaScope);
        asyncRequestBoolean(apiParams, listener);
    }

    public void requestCommonConfig(ResultListener<CommonConfigBean> listener) {
        asyncRequest(params(API_COMMON_CONFIG), CommonConfigBean.class, listener);
    }

    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        asyncArrayList(params(API_THIRD_INTEGRATION), ThirdIntegrationBean.class, listener);
    }

    public void getUserInfo(ResultListener<UserExBean> listener) {
        asyncRequest(params(API_USER_INFO), UserExBean.class, listener);
    }
}
