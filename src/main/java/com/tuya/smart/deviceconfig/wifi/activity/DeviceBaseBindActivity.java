/*
 * Shows the progress screen while a device is being bound. onCreate inflates the layout, styles a
 * circular progress ring, asks the subclass for a presenter through initPresenter, has that
 * presenter start the animation, and then registers for page-close events. The presenter drives
 * the screen through the IBindDeviceView callbacks, which tick three status lines and animate the
 * ring. The up arrow and teardown both go to the same presenter, so mPresenter must be set before
 * either of them runs.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wifi.presenter.DeviceBaseBindPresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.circleprogress.CircleProgressView;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * 连接设备展示界面
 */
public abstract class DeviceBaseBindActivity extends BaseActivity implements IBindDeviceView, PageCloseEvent {
    private static final String TAG = "DeviceBaseBindActivity";

    private CircleProgressView mCircleView;


    private TextView mDeviceFindTip;
    private TextView mDeviceBindSussessTip;
    private TextView mDeviceInitTip;

    protected DeviceBaseBindPresenter mPresenter;

    /**
     * Upper bound of the progress animation in milliseconds: 120 * 1000 gives 120000 ms. The ring
     * therefore fills from 0 to 100 over two minutes unless showSuccessView cuts it short.
     */
    public static final long CONFIG_DEV_MAX_TIME = 120 * 1000l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_base_bind);
        initToolbar();
        initView();
        // initPresenter runs after initView, so a subclass presenter can already reach the views.
        // It must run before startAnimation, and before the up arrow or onDestroy can fire,
        // because both of those dereference mPresenter.
        mPresenter = initPresenter();
        mPresenter.startAnimation();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow does not finish the page directly; the presenter decides whether
                // configuration is stopped.
                mPresenter.confirmStopConfig();
            }
        });
    }

    private void initView() {
        mCircleView = findViewById(R.id.circleView);
        mDeviceFindTip = findViewById(R.id.tv_dev_find);
        mDeviceBindSussessTip = findViewById(R.id.tv_bind_success);
        mDeviceInitTip = findViewById(R.id.tv_device_init);
        mCircleView.setValueInterpolator(new LinearInterpolator());
        // Reads the theme's primary button color for the bar, falling back to the title color when
        // the attribute is absent. The TypedArray is recycled as soon as the value has been read.
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.primary_button_bg_color});
        int colorId = typedArray.getColor(0, getTitleColor());
        typedArray.recycle();
        mCircleView.setBarColor(colorId);
        mCircleView.setBarWidth(TyCommonUtil.dip2px(TuyaSdk.getApplication(), 5));
        mCircleView.setRimWidth(TyCommonUtil.dip2px(TuyaSdk.getApplication(), 5));
        mCircleView.setRimShader(null);
        mCircleView.setContourSize(0);
        mCircleView.setTextSize(TyCommonUtil.dip2px(TuyaSdk.getApplication(), 24));
        mCircleView.setTextColor(ResourceUtils.getColor(TuyaSdk.getApplication(), R.color.color_3b3b3b));
        mCircleView.setRimColor(ResourceUtils.getColor(TuyaSdk.getApplication(), R.color.color_dfdfdf));
    }


    @Override
    public void showBindDeviceSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceBindSussessTip, R.drawable.config_add_device_ok_tip);

    }

    @Override
    public void showDeviceFindTip(String tip) {
        ViewUtils.setTextViewDrawableLeft(mDeviceFindTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showConfigSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceInitTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showProgressAnimation() {
        mCircleView.setValueInterpolator(new LinearInterpolator());
        // Animates linearly from the current value to 100 over CONFIG_DEV_MAX_TIME.
        mCircleView.setValueAnimated(100, CONFIG_DEV_MAX_TIME);
    }

    @Override
    public void showSuccessView() {
        showConfigSuccessTip();
        // Pins the ring at its current animated value so the next animation starts from there,
        // then runs it to 100 in 2 * 1000 = 2000 ms. For example, if the slow fill had reached 40,
        // the ring goes from 40 to 100 in two seconds instead of finishing the two-minute ramp.
        mCircleView.setValue(mCircleView.getCurrentValue());
        mCircleView.setValueAnimated(mCircleView.getCurrentValue(), 100, 2 * 1000l);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        finish();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, then lets the presenter release its own work.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }


    protected abstract DeviceBaseBindPresenter initPresenter();
}
