// Stand-in for the platform MVP's presenter: owns the handler its models answer on.
package com.tuya.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler;

    protected android.content.Context mContext;

    public BasePresenter() {
        mHandler = new SafeHandler(this);
    }

    public BasePresenter(android.content.Context context) {
        this();
        mContext = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.destroy();
    }
}
