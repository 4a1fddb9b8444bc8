/*
 * Takes a list of light parts from the "extra_operate_data" extra and builds a labelled slider for
 * each brightness or colour temperature part that has a value schema. On confirm it writes each
 * slider's value back into its part and sends one modify event per part, then closes the page.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the white light of a light on a page of its own: one slider for each of its brightness
 * and colour temperature parts. Each chosen part goes back to the action page as a modify event.
 */
public class LightActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<?> parts = (List<?>) getIntent().getSerializableExtra("extra_operate_data");
        // There is nothing to show, so the page closes; the return keeps onCreate from building
        // views after finish.
        if (parts == null || parts.isEmpty()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final List<FunctionListBeanWrapper> wrappers = new ArrayList<>();
        final List<SeekBar> bars = new ArrayList<>();
        // wrappers and bars are filled in step, so index i of one matches index i of the other
        // when confirming.
        for (Object part : parts) {
            if (!(part instanceof FunctionListBeanWrapper)) {
                continue;
            }
            FunctionListBeanWrapper wrapper = (FunctionListBeanWrapper) part;
            ValueSchemaBean schema = wrapper.getValueSceheamData();
            boolean bright = "bright".equals(wrapper.getValueType());
            // Colour parts and parts without a schema get no slider and are not sent back.
            if (schema == null || !(bright || "light_temp".equals(wrapper.getValueType()))) {
                continue;
            }
            TextView label = new TextView(this);
            label.setText(bright ? R.string.scene_action_brightness : R.string.scene_action_temperature);
            SeekBar bar = new SeekBar(this);
            bar.setMax(schema.getMax() - schema.getMin());
            // The slider works in offsets from the minimum, with no step. With min 10, max 1000
            // and a chosen 500, the max is 990 and the progress 490. A part with no choice yet
            // starts at the maximum.
            int start = wrapper.getChooseKey() == null ? schema.getMax() : Integer.parseInt(String.valueOf(wrapper.getChooseKey()));
            bar.setProgress(start - schema.getMin());
            root.addView(label);
            root.addView(bar);
            wrappers.add(wrapper);
            bars.add(bar);
        }
        TextView ok = new TextView(this);
        ok.setText(R.string.scene_action_confirm);
        ok.setPadding(48, 36, 48, 36);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < wrappers.size(); i++) {
                    FunctionListBeanWrapper wrapper = wrappers.get(i);
                    // Undoes the offset: progress 490 with min 10 stores 500.
                    wrapper.setChooseKey(wrapper.getValueSceheamData().getMin() + bars.get(i).getProgress());
                    SceneEventSender.modifyFunction(wrapper);
                }
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
