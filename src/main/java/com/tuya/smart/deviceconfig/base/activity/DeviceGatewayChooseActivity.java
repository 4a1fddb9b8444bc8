/*
 * Lists the home's active gateways that DeviceActivedGatewayPresenter returns, as one inflated
 * text row each, and opens the sub-device pairing under the tapped one. Which list is requested
 * depends on the config-type extra. Subclasses such as ScanConfigSubChooseGatewayActivity change
 * only what a row shows and does, by overriding bindRow.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.DeviceActivedGatewayPresenter;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * The home's active gateways (Zigbee, or 433 for "extra_device_config_type" 9); one opens the
 * sub-device pairing under it.
 */
public class DeviceGatewayChooseActivity extends BaseActivity implements IDeviceGatewayView {
    private DeviceActivedGatewayPresenter mPresenter;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_gateway_choose);
        initToolbar();
        setTitle(getString(R.string.config_choose_gateway));
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.config_gateway_list);
        mPresenter = new DeviceActivedGatewayPresenter(this, this);
        // Without the extra the type defaults to ZIGSUB. Only SUB433 asks for the 433 list; any
        // other value gets the regular gateway list.
        if (getIntent().getIntExtra("extra_device_config_type", ConfigModeEnum.ZIGSUB.getType()) == ConfigModeEnum.SUB433.getType()) {
            mPresenter.updateActive433GatewayList();
        } else {
            mPresenter.updateActiveGatewayList();
        }
    }

    @Override
    public void updateGateWayList(List<DeviceBean> gateways) {
        // Clears the old rows so that a later callback replaces the list instead of adding to it.
        // An empty list leaves no rows.
        mList.removeAllViews();
        for (final DeviceBean gateway : gateways) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.config_item_gateway, mList, false);
            bindRow(row, gateway);
            mList.addView(row);
        }
    }

    /** A row opens the sub-device pairing under its gateway. */
    protected void bindRow(TextView row, final DeviceBean gateway) {
        row.setText(gateway.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoSmartGatewayActivity(DeviceGatewayChooseActivity.this, gateway.getDevId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set unconditionally in onCreate, so no null check is needed here.
        mPresenter.onDestroy();
    }
}
