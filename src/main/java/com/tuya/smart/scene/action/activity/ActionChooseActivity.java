/*
 * Builds its layout in code: the scene's current actions on top, then one row per kind of action,
 * each calling a different ActionChoosePresenter method. The tasks are read from
 * SceneDataModelManager by extra_scene_id each time they are needed, so the manual, smart and
 * timer rows hand the presenter the current list. After the first draw the screen registers on the
 * SDK event bus. It redraws the action list on every SceneTaskUpdateModel until onDestroy
 * unregisters it.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.ActionChoosePresenter;
import com.tuya.smart.scene.base.event.model.SceneTaskUpdateModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * The scene's actions (route "createScene"): the actions chosen so far for the scene of
 * extra_scene_id, and the kinds of action that can be added, each opened by ActionChoosePresenter.
 */
public class ActionChooseActivity extends BaseActivity {
    private ActionChoosePresenter mPresenter;
    /**
     * Holds the chosen actions; showTasks empties and refills it.
     */
    private LinearLayout mTaskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_action_choose_title);
        mPresenter = new ActionChoosePresenter(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTaskList = new LinearLayout(this);
        mTaskList.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTaskList);
        addRow(root, R.string.scene_action_choose_device, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.devicesChoose(0, false);
            }
        });
        addRow(root, R.string.scene_action_choose_area, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sceneInAreaChoose();
            }
        });
        addRow(root, R.string.scene_action_choose_manual, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These presenter calls receive the scene's tasks as they are at tap time, not as
                // they were when the screen was built.
                mPresenter.executeScene(tasks());
            }
        });
        addRow(root, R.string.scene_action_choose_smart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.touchSmart(tasks());
            }
        });
        addRow(root, R.string.scene_action_choose_timer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.touchTimer(tasks());
            }
        });
        addRow(root, R.string.scene_action_choose_push, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectPushMsg();
            }
        });
        addRow(root, R.string.scene_action_choose_delay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addDelay();
            }
        });
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        // The first list is drawn straight from the data manager; later ones are drawn when update
        // events arrive.
        showTasks();
        TuyaSdk.getEventBus().register(this);
    }

    private void addRow(LinearLayout root, int text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        // The padding values are pixels, not dp.
        row.setPadding(48, 36, 48, 36);
        row.setOnClickListener(listener);
        root.addView(row);
    }

    private List<SceneTask> tasks() {
        // The id comes from the launching intent on every call; a missing extra passes null to the
        // manager.
        return SceneDataModelManager.getInstance().getSceneTasks(getIntent().getStringExtra("extra_scene_id"));
    }

    /**
     * The actions of the scene changed.
     */
    public void onEvent(SceneTaskUpdateModel model) {
        showTasks();
    }

    private void showTasks() {
        // Rows are rebuilt from scratch, and removing all views first keeps an update from
        // appending duplicates.
        mTaskList.removeAllViews();
        for (SceneTask task : tasks()) {
            TextView row = new TextView(this);
            // A row shows the entity name, or the action executor when that name is empty.
            row.setText(TextUtils.isEmpty(task.getEntityName()) ? task.getActionExecutor() : task.getEntityName());
            row.setPadding(48, 24, 48, 24);
            mTaskList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later task updates from reaching a finished activity.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }
}
