/*
 * Offers up to two rows, a message and a phone call, each hidden when its intent flag says the
 * scene already has it. A tap adds a task of that kind, named by the row's text, to the scene in
 * the "extra_scene_id" extra. It then sends an update event and closes the page.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Tells the people of the project when the scene runs: a message to the app, or a phone call.
 * What the scene already holds (isChoosePush, isChoosePhone) is not offered again.
 */
public class PushOperatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_action_choose_push);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // With both flags set, no row is added and the page is empty.
        if (!getIntent().getBooleanExtra("isChoosePush", false)) {
            addRow(root, R.string.scene_push_message, "push");
        }
        if (!getIntent().getBooleanExtra("isChoosePhone", false)) {
            addRow(root, R.string.scene_push_phone, "phone");
        }
        setContentView(root);
    }

    /**
     * executor is "push" or "phone", as onCreate passes it.
     */
    private void addRow(LinearLayout root, final int text, final String executor) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(48, 36, 48, 36);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneTask task = new SceneTask();
                task.setActionExecutor(executor);
                // The task's name is the same string resource as the row's label.
                task.setEntityName(getString(text));
                SceneDataModelManager.getInstance().sceneTaskCreate(getIntent().getStringExtra("extra_scene_id"), task);
                SceneEventSender.updateSceneTask(-1);
                finish();
            }
        });
        root.addView(row);
    }
}
