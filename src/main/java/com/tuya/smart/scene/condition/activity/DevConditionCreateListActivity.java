/*
 * Looks up the device from the SDK's data cache by the "devId" extra and keeps the name of each
 * data point whose mode is readable. It shows those names in a plain ListView built in code, with
 * no layout resource.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions a device of the scene can give (devId): its reported data points, by name.
 */
public class DevConditionCreateListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unknown or missing id gives null; the page then shows an empty list and keeps its
        // default title.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        List<String> names = new ArrayList<>();
        if (device != null) {
            setTitle(device.getName());
            if (device.getSchemaMap() != null) {
                for (SchemaBean schema : device.getSchemaMap().values()) {
                    // A null mode is skipped; any mode string containing "r", such as "rw", is
                    // listed.
                    if (schema.getMode() != null && schema.getMode().contains("r")) {
                        // A data point without a name is listed by its code.
                        names.add(schema.getName() == null ? schema.getCode() : schema.getName());
                    }
                }
            }
        }
        ListView listView = new ListView(this);
        // Rows follow the iteration order of the schema map's values.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
