// Stand-in for the home SDK's one-home interface (com.tuya.smart.home.sdk.api.ITuyaHome).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHome {
    HomeBean getHomeBean();

    /** The home's rooms, on the main thread. */
    default void queryRoomList(final com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback callback) {
        final java.util.List<com.tuya.smart.home.sdk.bean.RoomBean> rooms = getHomeBean().getRooms();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(rooms != null ? rooms : new java.util.ArrayList<com.tuya.smart.home.sdk.bean.RoomBean>());
            }
        });
    }
}
