/*
 * Shows pairing progress while a presenter from the subclass drives it. Once the view exists,
 * initPresenter is called and startConfig is run, and the presenter then calls back through
 * IBindDeviceView to animate the ring and tick each step's text. showSuccessView ticks the last
 * step and runs the ring to full in 2 s from wherever it stands. Back is held while the presenter
 * is not cancelled, and leaving the page stops and destroys the presenter.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.circleprogress.CircleProgressView;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The old flow's activation step: a progress ring over the 120 s the device has, and a tick for
 * each step (found, bound, ready).
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    /**
     * 120 * 1000 = 120000 ms; the ring is animated to 100 over this span, so with no success it
     * reaches full only when the whole time has passed.
     */
    private static final long CONFIG_DEV_MAX_TIME = 120 * 1000L;
    protected Activity mActivity;
    protected BindDevicePresenter mPresenter;
    private CircleProgressView mCircleView;
    private TextView mDeviceFindTip;
    private TextView mDeviceBindSuccessTip;
    private TextView mDeviceInitTip;

    /**
     * Called once from onViewCreated; the result must not be null, since startConfig is called on
     * it at once.
     */
    protected abstract BindDevicePresenter initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCircleView = view.findViewById(R.id.circleView);
        mDeviceFindTip = view.findViewById(R.id.tv_dev_find);
        mDeviceBindSuccessTip = view.findViewById(R.id.tv_bind_success);
        mDeviceInitTip = view.findViewById(R.id.tv_device_init);
        // The tip views are found before the presenter starts, so the show methods it calls back
        // into have their views.
        mPresenter = initPresenter();
        mPresenter.startConfig();
    }

    @Override
    public void showProgressAnimation() {
        // Linear, so the ring's value tracks elapsed time evenly: 60 s in, it stands at about 50.
        mCircleView.setValueInterpolator(new LinearInterpolator());
        mCircleView.setValueAnimated(100, CONFIG_DEV_MAX_TIME);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        ViewUtils.setTextViewDrawableLeft(mDeviceFindTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceBindSuccessTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showConfigSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceInitTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showSuccessView() {
        showConfigSuccessTip();
        // Starts a 2000 ms run from the ring's present value, e.g. 40, up to 100.
        mCircleView.setValueAnimated(mCircleView.getCurrentValue(), 100, 2 * 1000L);
    }

    /**
     * While pairing runs, back asks to stop it first.
     */
    @Override
    public boolean onBackDown() {
        // While pairing is not cancelled, asks the presenter to confirm stopping and returns
        // false; with no presenter or once cancelled it returns true.
        if (mPresenter != null && !mPresenter.isCancel()) {
            mPresenter.confirmStopConfig();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // stopConfig runs before onDestroy; mPresenter is null when onViewCreated never ran.
            mPresenter.stopConfig();
            mPresenter.onDestroy();
        }
    }
}
