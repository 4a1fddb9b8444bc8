/*
 * Backs a personal-center screen with LiveData for the current user, error text, a project's
 * unhandled alarm counts and whether the user may see system alarms. On creation it fetches shared
 * service settings into preferences and registers for project permission results under key 0,
 * which onCleared releases. getAlarmCounts only runs after onPermissionsSuccess has posted true
 * into permissionControl, and mLock keeps one count request in flight at a time. All results reach
 * observers through postValue, so they may arrive from any thread.
 */
package com.tuya.smart.personal.lighting

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.interior.bean.UserExBean
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.api.IPermissionsLoadOver
import com.tuya.smart.lighting.sdk.bean.SysAlarmCountsBean
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager
import com.tuyasmart.stencil.utils.PreferencesUtil

class PersonalCenterViewModel : ViewModel(), IPermissionsLoadOver {
    /**
     * Holds the cached user after its avatar and nickname are refreshed; it can be null if no user
     * is cached.
     */
    val userExBean = MutableLiveData<User?>()
    val errorMsg = MutableLiveData<String>()

    val alarmStatus = MutableLiveData<SysAlarmCountsBean>()

    //? 是否拥有系统告警权限
    val permissionControl = MutableLiveData<Boolean>()

    //? 告警数量请求进行中时不再重复请求
    var mLock = false

    init {
        getCommonService()
        IdentityCacheManager.getInstance().registerProjectPermissions(0, this)
    }

    fun getUserInfo() {
        val userInstance = TuyaHomeSdk.getUserInstance()
        val user = userInstance.user

        // The server reply only adds the avatar and nickname to the cached user, which is then
        // saved and posted; if there is no cached user, null is still posted.
        TuyaHomeSdk.getUserInstance().getUserInfo(object : ITuyaResultCallback<UserExBean> {
            override fun onSuccess(result: UserExBean?) {
                user?.headPic = result?.headPic
                user?.nickName = result?.nickname
                TuyaHomeSdk.getUserInstance().saveUser(user)
                userExBean.postValue(user)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                errorMsg.postValue(errorMessage)
            }
        })
    }

    /**
     * Reposts the cached user without a network call, for example after another screen has edited
     * and saved it.
     */
    fun refreshUserInfo() {
        val userInstance = TuyaHomeSdk.getUserInstance()
        userExBean.postValue(userInstance.user)
    }

    private fun getCommonService() {
        TuyaHomeSdk.getUserInstance()
            .getCommonServices(object : ICommonConfigCallback {
                override fun onSuccess(configBean: CommonConfigBean) {
                    PreferencesUtil.set("common_config_privacy", configBean.privacy)
                    // Privacy and service URLs are written on every success, but the FAQ value is
                    // written only when it differs from the stored one.
                    PreferencesUtil.set(
                        "common_config_serviceagreement",
                        configBean.service_url
                    )
                    val sp_faq = PreferencesUtil.getString("common_config_faq")
                    val current_faq = configBean.faq
                    if (!TextUtils.equals(sp_faq, current_faq)) {
                        PreferencesUtil.set("common_config_faq", current_faq)
                    }
                }

                // Failures are ignored, so the values stored before stay in use.
                override fun onError(code: String, error: String) {}
            })
    }

    //? 获取项目未处理告警数量
    fun getAlarmCounts(projectId: Long) {
        // Project id 0 is treated as no project selected, so nothing is requested.
        if (projectId == 0L) {
            return
        }

        // Null counts as false, so counts stay blocked until the permission callback has posted
        // true.
        if (permissionControl.value != true) {
            return
        }

        if (mLock) {
            return
        }

        mLock = true
        TuyaLightingKitSDK.getInstance().getSysAlarmInstance()
            .getUnhandledAlarmCounts(projectId, object : ITuyaResultCallback<SysAlarmCountsBean> {
                override fun onSuccess(result: SysAlarmCountsBean?) {
                    result?.let { alarmStatus.postValue(it) }
                    // The lock is released on both success and error; a null result posts nothing
                    // but still unlocks.
                    mLock = false
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    mLock = false
                }
            })
    }

    override fun onPermissionsSuccess() {
        val contains =
            IdentityCacheManager.getInstance().isContainsCode("system_alarm")
        // postValue delivers later on the main thread, so a getAlarmCounts call right after this
        // may still see the old value.
        permissionControl.postValue(contains)
    }

    /**
     * Leaves permissionControl as it was, so alarm counts stay blocked if success never arrives.
     */
    override fun onPermissionsFailed() {
    }

    override fun onCleared() {
        // Must use the same key 0 as the registration in init.
        IdentityCacheManager.getInstance().unRegisterProjectPermissions(0, this)
        super.onCleared()
    }
}
