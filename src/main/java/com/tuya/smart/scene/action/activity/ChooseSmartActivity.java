package com.tuya.smart.scene.action.activity;

/**
 * A scene of the project to switch on as an action (template "scene_choose_smart.mist"; the
 * template data's EXTRA_SCENE_TYPE tells the tap and the timer flows apart): the chosen one is
 * stored as a "ruleEnable" task.
 */
public class ChooseSmartActivity extends ChooseManualActivity {

    @Override
    protected String getExecutor() {
        return "ruleEnable";
    }
}
