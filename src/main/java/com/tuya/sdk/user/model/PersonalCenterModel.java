/*
 * Bridges user-center requests from UserBusiness to ITuyaResultCallback consumers. Each public
 * request method wraps the caller's callback in an anonymous Business.ResultListener and hands it
 * to the UserBusiness method of the same name. On success the listener passes the payload through
 * untouched. On failure it reports the error code and message taken from the BusinessResponse. The
 * model owns one UserBusiness, created in the constructor and shared by all requests, and
 * onDestroy passes teardown to that instance.
 */
package com.tuya.sdk.user.model;

import android.content.Context;

import com.tuya.sdk.user.bean.ThirdIntegrationBean;
import com.tuya.sdk.user.business.UserBusiness;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.bean.MessageHasNew;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.bean.UserExBean;
import com.tuya.smart.lighting.sdk.bean.UserPermissionData;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

public class PersonalCenterModel extends BaseModel {
    /**
     * Created once per model and never reassigned, so every request from this model goes through
     * the same instance, including any request made after onDestroy.
     */
    private UserBusiness mUserBusiness;

    /**
     * BaseModel receives the context, and the UserBusiness is built here so it exists before any
     * request method can run.
     */
    public PersonalCenterModel(Context context) {
        super(context);
        mUserBusiness = new UserBusiness();
    }

    @Override
    public void onDestroy() {
        // Hands teardown to the shared UserBusiness. The field is not cleared afterwards.
        mUserBusiness.onDestroy();
    }

    /**
     * The callback must be non-null, since both listener branches call it with no check. The
     * message list reaches onSuccess exactly as the listener got it, with no copying or filtering,
     * so an empty or null list is passed along as is.
     */
    public void requestMessageList(final ITuyaResultCallback<ArrayList<MessageBean>> callback) {
        mUserBusiness.requestMessageList(new Business.ResultListener<ArrayList<MessageBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MessageBean> result, String errorString) {
                // The failure path ignores the result and errorString arguments and reads the code
                // and message only from bizResponse, so anything carried only in errorString never
                // reaches the caller. Every wrapper below fails the same way.
                callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MessageBean> messageBeans, String errorStr) {
                callback.onSuccess(messageBeans);
            }
        });
    }

    public void getUserPermissions(final ITuyaResultCallback<UserPermissionData> callback) {
        mUserBusiness.getUserPermissions(new Business.ResultListener<UserPermissionData>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserPermissionData result, String errorString) {
                callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserPermissionData result, String errorString) {
                callback.onSuccess(result);
            }
        });
    }

    public void requestMessageNew(final ITuyaResultCallback<MessageHasNew> callback){
        mUserBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MessageHasNew mhn, String errorString) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MessageHasNew mhn, String errorStr) {
                callback.onSuccess(mhn);
            }
        });
    }

    /**
     * The Boolean result is forwarded as an object, so onSuccess receives null whenever the
     * listener does; callers that unbox it should check first.
     */
    public void requestMessageUserNew(final ITuyaResultCallback<Boolean> callback){
        mUserBusiness.requestMessageUserNew(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean mhn, String errorString) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean mhn, String errorStr) {
                callback.onSuccess(mhn);
            }
        });
    }

    /**
     * type, metaKeys and metaScope go to UserBusiness unchanged and in the same order, with no
     * validation here, so a null metaKeys or metaScope is passed straight through.
     */
    public void deleteMessageList(int type, String metaKeys, String metaScope, final ITuyaResultCallback<Boolean> callback) {
        mUserBusiness.deleteMessageList(type, metaKeys, metaScope, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean ob, String str) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean ob, String str) {
                callback.onSuccess(ob);
            }
        });
    }

    public void requestCommonConfig(final ITuyaResultCallback<CommonConfigBean> callback) {
        mUserBusiness.requestCommonConfig(new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonConfigBean result, String errorString) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonConfigBean result, String errorString) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Forwards the list of ThirdIntegrationBean entries as delivered, so the beans' null strings
     * and zero ints reach the caller unchanged.
     */
    public void requestThirdIntegration(final ITuyaResultCallback<ArrayList<ThirdIntegrationBean>> callback) {
        mUserBusiness.requestThirdIntegration(new Business.ResultListener<ArrayList< ThirdIntegrationBean >>(){
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> result, String errorString) {
                callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> result, String errorString) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Like the other wrappers, it keeps no result in the model and hands a fresh listener to
     * UserBusiness on every call.
     */
    public void getUserInfo(final ITuyaResultCallback<UserExBean> callback) {
        mUserBusiness.getUserInfo(new Business.ResultListener<UserExBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserExBean result, String errorString) {
                callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserExBean result, String errorString) {
                callback.onSuccess(result);
            }
        });
    }
}
