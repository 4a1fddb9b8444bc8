/*
 * Lists the project's scenes, minus the one being edited, as tappable rows. A tap turns the chosen
 * scene into a task of the edited scene, adds it through the scene data model, sends an update
 * event and closes the page. The task's executor comes from getExecutor, which is the only thing
 * subclasses change. The scene list is fetched once in onCreate, and rows are added when the
 * answer arrives.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Another scene of the project to run as an action (template "scene_choose_manual.mist"): the
 * project's scenes but the one being edited; the chosen one is stored as a "ruleTrigger" task.
 */
public class ChooseManualActivity extends BaseActivity {
    private final SceneBusiness mBusiness = new SceneBusiness();
    private LinearLayout mRoot;
    private String mSceneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("_title_"));
        // The template data is read as a map. When it is absent, mSceneId stays null, no scene is
        // skipped and the task is created for a null scene id.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("_template_data_");
        mSceneId = data == null ? null : (String) data.get("extra_scene_id");
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRoot);
        // Rows appear only after the request answers. On failure only a toast with the error is
        // shown, and the page stays empty.
        mBusiness.getSceneList(SceneUtil.getHomeId(), new Business.ResultListener<ArrayList<SmartSceneBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SmartSceneBean> result, String apiName) {
                ToastUtil.shortToast(ChooseManualActivity.this, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SmartSceneBean> result, String apiName) {
                for (SmartSceneBean scene : result) {
                    // Skips the scene under edit, so it cannot be chosen as its own action.
                    if (!TextUtils.equals(scene.getId(), mSceneId)) {
                        addRow(scene);
                    }
                }
            }
        });
    }

    /**
     * What the chosen scene's task does.
     */
    protected String getExecutor() {
        // ChooseSmartActivity overrides this with "ruleEnable"; the row click reads it at tap
        // time.
        return "ruleTrigger";
    }

    private void addRow(final SmartSceneBean scene) {
        TextView row = new TextView(this);
        row.setText(scene.getName());
        row.setPadding(48, 36, 48, 36);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneTask task = new SceneTask();
                task.setActionExecutor(getExecutor());
                task.setEntityId(scene.getId());
                task.setEntityName(scene.getName());
                // The task goes into the model before the update event is sent, so a page that
                // reloads on the event can find it.
                SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, task);
                SceneEventSender.updateSceneTask(-1);
                finish();
            }
        });
        mRoot.addView(row);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the page's end on to the business object that made the scene-list request.
        mBusiness.onDestroy();
    }
}
