/*
 * Wraps the sharing-related server calls. Each method builds an ApiParams from an API name and a
 * version, adds post fields, and hands it to an async helper from Business, which reports the
 * parsed result to the given ResultListener. The methods share no state beyond constants and can
 * be called in any order. They cover adding shares by account, device-only shares, removing and
 * looking up shared devices, and adding, listing and removing group share accounts.
 */
package com.tuya.smart.sharedevice.business;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sharedevice.bean.SharePersonalBean;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness extends Business {

    /**
     * API names for the member and device share calls. The add calls send version "2.0" and the
     * remove and lookup calls send "1.0".
     */
    private static final String API_ADD_SHARE = "tuya.m.sharing.member.add";

    private static final String API_ADD_DEV_SHARE = "tuya.m.sharing.device.account.add";

    private static final String API_REMOVE_SHARE_DEV = "tuya.m.sharing.sharer.remove.res";

    private static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";


    /**
     * API names for group sharing. The account-add call uses "2.0"; the list and remove calls use
     * "1.0".
     */
    private static final String TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST = "tuya.m.sharing.device.group.member.list";
    private static final String TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD = "tuya.m.sharing.device.group.account.add";

    private static final String TUYA_M_SHARING_DEVICE_GROUP_REMOVE = "tuya.m.sharing.device.group.remove";

    /**
     * Tag for the debug log lines below.
     */
    public static final String TAG = "ShareBusiness";

    public void addShare(String countryCode, String userAccount,
                         List<String> devIds,
                         List<Long> devGroupIds,
                         boolean autoSharing,
                         ResultListener<SharePersonalBean> listener) {
        // Sends devIds and devGroupIds as lists, together with the account and the autoSharing
        // flag, and parses the reply into SharePersonalBean.
        ApiParams apiParams = new ApiParams(API_ADD_SHARE, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("devGroupIds", devGroupIds);
        //false单次分享，true为持续分享
        apiParams.putPostData("autoSharing", autoSharing);

        // Logs every request field at debug level before the request is sent.
        L.d(TAG, "--version---2.0" + "countryCode--" + countryCode + "--userAccount--" + userAccount
                + "--devIds--" + devIds + "--devGroupIds--" + devGroupIds + "--autoSharing--" + autoSharing);
        asyncRequest(apiParams, SharePersonalBean.class, listener);

    }

    public void addShareForDevice(String countryCode, String userAccount,
                                List<String> devIds, final ResultListener<SharePersonalBean> listener) {
        // The same account fields as addShare, but only device ids, with no groups and no
        // autoSharing.
        ApiParams apiParams = new ApiParams(API_ADD_DEV_SHARE, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devIds", devIds);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        // The device id is sent under the key resId; asyncRequestBoolean delivers a Boolean
        // result.
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getShareDevFromInfo(String devId, final ResultListener<String> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        // Uses the same resId key; the reply is parsed as a plain String.
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 添加组内分享账号
     * @param groupId
     * @param countryCode
     * @param userAccount
     * @param devGroupId
     * @param listener
     */
    public void addShareUserForGroup(long groupId,String countryCode, String userAccount,
                                     long devGroupId,
                                     final ResultListener<DevShareUserBean> listener){
        // Both groupId and devGroupId are posted as longs alongside the account; the reply parses
        // into one DevShareUserBean.
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devGroupId", devGroupId);
        apiParams.putPostData("groupId", groupId);
        asyncRequest(apiParams, DevShareUserBean.class, listener);
    }

    /**
     * 获取组分享账户列表
     * @param devGroupId long	组ID
     * @param listener
     */
    public void queryGroupSharedUserList(long devGroupId,
                                         final ResultListener<ArrayList<DevShareUserBean>> listener){
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST, "1.0");
        apiParams.putPostData("devGroupId", devGroupId);
        // asyncArrayList parses the reply into a list of DevShareUserBean.
        asyncArrayList(apiParams, DevShareUserBean.class, listener);
    }

    /** 移除组分享账号
     * @param devGroupId long	组ID
     * @param relationId	组和分享用户的关系ID
     * @param listener
     */
    public void removeGroupShare(long devGroupId, long relationId, final ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_REMOVE, "1.0");
        apiParams.putPostData("relationId", relationId);
        apiParams.putPostData("devGroupId", devGroupId);
        // Unlike removeShareDev, the result is parsed with asyncRequest into Boolean.class.
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
