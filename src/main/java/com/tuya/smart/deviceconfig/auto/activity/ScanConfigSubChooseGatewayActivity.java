package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * The gateway of the home whose sub-devices the free scan searches: the home's gateways
 * ("extra_device_config_type" 9: the 433 ones), the one chosen before ("gateway_sub_selected_id")
 * marked; a tap sets result 100001 with "selectedGatewayId" and "selectedGatewayName" and closes.
 */
public class ScanConfigSubChooseGatewayActivity extends BaseActivity implements IDeviceGatewayView {
    public static final int RESULT_GATEWAY_CHOSEN = 100001;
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
        if (getIntent().getIntExtra("extra_device_config_type", ConfigModeEnum.ZIGSUB.getType()) == ConfigModeEnum.SUB433.getType()) {
            mPresenter.updateActive433GatewayList();
        } else {
            mPresenter.updateActiveGatewayList();
        }
    }

    @Override
    public void updateGateWayList(List<DeviceBean> gateways) {
        String selectedId = getIntent().getStringExtra("gateway_sub_selected_id");
        mList.removeAllViews();
        for (final DeviceBean gateway : gateways) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.config_item_gateway, mList, false);
            boolean selected = TextUtils.equals(selectedId, gateway.getDevId());
            row.setText(selected ? getString(R.string.config_gateway_chosen, gateway.getName()) : gateway.getName());
            row.setSelected(selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("selectedGatewayId", gateway.getDevId());
                    data.putExtra("selectedGatewayName", gateway.getName());
                    setResult(RESULT_GATEWAY_CHOSEN, data);
                    finish();
                }
            });
            mList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
