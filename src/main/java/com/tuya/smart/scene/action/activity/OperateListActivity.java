/*
 * Reads one function from the "extra_operate_data" extra and shows one of two views. A "value"
 * function with a schema gets a stepped slider; any other function gets a list of its range texts.
 * The confirm button or a list tap stores the chosen key on the function, sends a modify event and
 * closes the page.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Chooses the value of one common function on a page of its own: a list of its choices, or a
 * slider over its value range. The choice goes back to the action page as a modify event.
 */
public class OperateListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FunctionListBeanWrapper wrapper = (FunctionListBeanWrapper) getIntent().getSerializableExtra("extra_operate_data");
        // Without a function there is nothing to choose, so the page closes and returns before any
        // view is built.
        if (wrapper == null) {
            finish();
            return;
        }
        setTitle(wrapper.getName());
        final ValueSchemaBean schema = wrapper.getValueSceheamData();
        if (TextUtils.equals(wrapper.getType(), "value") && schema != null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            final TextView current = new TextView(this);
            final SeekBar seekBar = new SeekBar(this);
            // Progress counts steps, and a step below 1 is treated as 1. Min 0, max 100 and step 5
            // give 20 positions; with step 3 the top is 33 positions, which is 99.
            seekBar.setMax((schema.getMax() - schema.getMin()) / Math.max(1, schema.getStep()));
            // A stored choice of 35 with step 5 starts at progress 7; with no choice the slider
            // starts at the minimum.
            int start = wrapper.getChooseKey() == null ? schema.getMin() : Integer.parseInt(String.valueOf(wrapper.getChooseKey()));
            seekBar.setProgress((start - schema.getMin()) / Math.max(1, schema.getStep()));
            current.setText(String.valueOf(start));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Turns progress back into a value for the label, the same way the confirm
                    // button does.
                    current.setText(String.valueOf(schema.getMin() + progress * Math.max(1, schema.getStep())));
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            TextView ok = new TextView(this);
            ok.setText(R.string.scene_action_confirm);
            ok.setPadding(48, 36, 48, 36);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(wrapper, schema.getMin() + seekBar.getProgress() * Math.max(1, schema.getStep()));
                }
            });
            root.addView(current);
            root.addView(seekBar);
            root.addView(ok);
            setContentView(root);
        } else {
            ListView listView = new ListView(this);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, wrapper.getRangeValues()));
            // Range texts and keys are matched by position, so the tapped row's index picks the
            // key at that index.
            listView.setOnItemClickListener((parent, view, position, id) -> choose(wrapper, wrapper.getRangeKeys().get(position)));
            setContentView(listView);
        }
    }

    private void choose(FunctionListBeanWrapper wrapper, Object key) {
        // The function object itself is changed before it is sent, so the event carries the new
        // key.
        wrapper.setChooseKey(key);
        SceneEventSender.modifyFunction(wrapper);
        finish();
    }
}
