package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The gateway of the home whose sub-devices the free scan searches: the home's gateways
 * ("extra_device_config_type" 9: the 433 ones), the one chosen before ("gateway_sub_selected_id")
 * marked; a tap sets result 100001 with "selectedGatewayId" and "selectedGatewayName" and closes.
 */
public class ScanConfigSubChooseGatewayActivity extends DeviceGatewayChooseActivity {
    public static final int RESULT_GATEWAY_CHOSEN = 100001;

    @Override
    protected void bindRow(TextView row, final DeviceBean gateway) {
        boolean selected = TextUtils.equals(getIntent().getStringExtra("gateway_sub_selected_id"), gateway.getDevId());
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
    }
}
