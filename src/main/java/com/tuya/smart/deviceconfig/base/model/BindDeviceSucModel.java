/*
 * Loads the room list of the home the family service reports as current and hands the outcome to
 * BaseModel. A successful load reports code 5 with the List of RoomBean. A failure reports code 6
 * with the SDK error code and message. The query is asynchronous, so results arrive later through
 * these result calls and not as a return value.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;

import java.util.List;

public class BindDeviceSucModel extends BaseModel implements IBindDeviceSucModel {

    public static final int WHAT_GET_ROOM_LIST_SUC = 5;
    public static final int WHAT_GET_ROOM_LIST_FAIL = 6;

    public BindDeviceSucModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getRoomList() {
        AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The callback runs when the SDK answers, which is after getRoomList has already returned.
        TuyaHomeSdk.newHomeInstance(absFamilyService.getCurrentHomeId()).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                resultSuccess(WHAT_GET_ROOM_LIST_SUC, roomBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_GET_ROOM_LIST_FAIL, errorCode, error);
            }
        });
    }

    /**
     * Holds no resources of its own, so there is nothing to release here.
     */
    @Override
    public void onDestroy() {
    }
}
