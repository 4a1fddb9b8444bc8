// Stand-in for the stencil's client cloud calls: adding a virtual (demo) device of a product to a home.
package com.tuyasmart.stencil.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.DevVirtualAdd;

public class ClientBusiness extends Business {
    public static final String API_VIRTUAL_ADD = "tuya.m.device.virtual.add";

    public void addVirtualDev(long gid, String productId, String token, Business.ResultListener<DevVirtualAdd> listener) {
        ApiParams params = new ApiParams(API_VIRTUAL_ADD, "1.0");
        params.setSessionRequire(true);
        params.setGid(gid);
        params.putPostData("productId", productId);
        params.putPostData("token", token);
        asyncRequest(params, DevVirtualAdd.class, listener);
    }
}
