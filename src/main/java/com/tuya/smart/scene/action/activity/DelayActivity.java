/*
 * Builds a form with two digit fields and a save row. On save the two numbers are checked and, if
 * valid, become a "delay" task with minutes and seconds kept as strings. The task is added to the
 * scene named by the "extra_scene_id" extra, then an update event is sent and the page closes.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.HashMap;

/**
 * A pause between the scene's actions: minutes and seconds, stored as a "delay" task of the scene.
 */
public class DelayActivity extends BaseActivity {
    private EditText mMinutes;
    private EditText mSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_action_choose_delay);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mMinutes = field(root, R.id.scene_delay_minutes, R.string.scene_delay_minutes);
        mSeconds = field(root, R.id.scene_delay_seconds, R.string.scene_delay_seconds);
        TextView save = new TextView(this);
        save.setText(R.string.scene_action_save);
        save.setPadding(48, 36, 48, 36);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private EditText field(LinearLayout root, int id, int hint) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(field);
        return field;
    }

    private static int number(EditText field) {
        String text = field.getText().toString().trim();
        // A blank field counts as 0. Text that is not a whole number in int range makes parseInt
        // throw, which save catches.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * A delay of nothing, or with more than 59 seconds, is refused.
     */
    private void save() {
        int minutes;
        int seconds;
        try {
            minutes = number(mMinutes);
            seconds = number(mSeconds);
        } catch (NumberFormatException e) {
            ToastUtil.shortToast(this, getString(R.string.scene_delay_invalid));
            return;
        }
        // Minutes have no upper limit: 0 min 0 s and 2 min 75 s are refused, while 90 min 30 s is
        // saved.
        if (minutes + seconds == 0 || seconds > 59) {
            ToastUtil.shortToast(this, getString(R.string.scene_delay_invalid));
            return;
        }
        SceneTask task = new SceneTask();
        task.setActionExecutor("delay");
        // The shown name is the scene_delay_name string formatted with the minutes, then the
        // seconds.
        task.setEntityName(getString(R.string.scene_delay_name, minutes, seconds));
        HashMap<String, Object> property = new HashMap<>();
        property.put("minutes", String.valueOf(minutes));
        property.put("seconds", String.valueOf(seconds));
        task.setExecutorProperty(property);
        // The scene id comes straight from the intent extra here, not from template data as in the
        // scene chooser.
        SceneDataModelManager.getInstance().sceneTaskCreate(getIntent().getStringExtra("extra_scene_id"), task);
        // -1 is the value each task-adding page of this package passes with the update event.
        SceneEventSender.updateSceneTask(-1);
        finish();
    }
}
