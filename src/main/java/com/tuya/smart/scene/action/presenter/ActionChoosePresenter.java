/*
 * Presenter for the page where the user picks what kind of action or condition to add to a scene.
 * It reads the scene ID from the launching activity's intent once and passes it to every screen it
 * opens. Template pages are opened with an extras map, and native pages with an Intent or
 * AreaSelectActivity.jump. The presenter registers on the event bus when created and finishes its
 * activity on any page-close event, then unregisters in onDestroy.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.scene.action.activity.AreaSelectActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionChoosePresenter extends BasePresenter implements ScenePageCloseEvent {

    /**
     * The constructor casts the given context, so it must be an Activity or a ClassCastException
     * is thrown.
     */
    private Activity mContext;
    private String mSceneId;

  public ActionChoosePresenter(Context context) {
        mContext = (Activity) context;
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        // Paired with the unregister in onDestroy; without it, the bus would keep reaching this
        // presenter and a finished activity.
        TuyaSdk.getEventBus().register(this);
    }

    //执行场景
    public void executeScene(List<SceneTask> sceneTasks) {
        // These keys and the template name are what the manual-scene page reads its scenes and
        // scene ID from.
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("scenes", sceneTasks);
        extra.put("extra_scene_id", mSceneId);
        TemplateActivityUtils.gotoActivity(ChooseManualActivity.class, mContext,
                "scene_choose_manual.mist", extra, "family");
    }

    //触碰执行场景
    public void touchSmart(List<SceneTask> sceneTasks) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("scenes", sceneTasks);
        extra.put("extra_scene_id", mSceneId);
        // Touch (1) and timer (2) open the same activity and template, and only this value tells
        // them apart.
        extra.put("EXTRA_SCENE_TYPE", 1);
        TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class, mContext,
                "scene_choose_smart.mist", extra, "family");
    }

    //设置定时
    public void touchTimer(List<SceneTask> sceneTasks) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("scenes", sceneTasks);
        extra.put("extra_scene_id", mSceneId);
        extra.put("EXTRA_SCENE_TYPE", 2);
        TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class, mContext,
                "scene_choose_smart.mist", extra, "family");
    }

    @Override
    public void onEvent(ScenePageCloseModel event) {
        // The event's content is not checked, so any page-close event finishes this page.
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        // After this the presenter holds no activity, so none of its navigation methods may be
        // called again.
        mContext=null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void selectPushMsg() {
        Intent intent = new Intent(mContext, PushOperatorActivity.class);
        // Both flags are forwarded from the incoming intent and default to false when the intent
        // does not carry them.
        intent.putExtra("isChoosePush", mContext.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", mContext.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    public void addDelay() {
        Intent intent = new Intent(mContext, DelayActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }
    public void sceneInAreaChoose() {
        // Single selection with face type 1; unlike devicesChoose, the last argument is true here.
        AreaSelectActivity.jump(mContext, "0", false, 1, mSceneId,true);
    }

    /**
     * Unlike sceneInAreaChoose, the caller chooses the face type and whether several items may be
     * selected.
     */
    public void devicesChoose(int faceType, boolean isMultiple) {
        AreaSelectActivity.jump(mContext, "0", isMultiple, faceType, mSceneId,false);
    }
}
