/*
 * Presenter for the connected-devices (gateway) screen that turns a save-success message into a
 * view callback.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.search.view.IConnectDevicesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已连接设备（网关） 向上层提供分区接口
 */

public class ConnectedDevicesPresenter extends BasePresenter {

    /**
     * Message code handled below; the message's obj must be a Result whose payload is a
     * List<String> of device ids.
     */
    public static final int WHAT_SET_CONNECTED_SAVE_SUCCESS = 65843;

    private Context mContext;
    private IConnectDevicesView mView;

    private List<String> devList = new ArrayList<>();

        private String areaName = "";

    public ConnectedDevicesPresenter(Context context, IConnectDevicesView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the save-success code is acted on; every message, handled or not, is then passed to
        // the base handler, whose return value is returned.
        switch (msg.what) {
            case WHAT_SET_CONNECTED_SAVE_SUCCESS:
                Result result = (Result) msg.obj;
                List<String> ids = (List<String>) result.getObj();
                mView.onSubareaSuccess(ids,areaName);
                break;
        }
        return super.handleMessage(msg);
    }

}
