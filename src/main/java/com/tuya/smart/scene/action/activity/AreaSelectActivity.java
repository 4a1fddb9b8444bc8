package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.utils.ActivityUtils;

/**
 * Where the scene's areas or devices are picked: the area chooser when areas are wanted, else the
 * device chooser of the project's areas for actions (device type 0).
 */
public class AreaSelectActivity {

    /**
     * @param areaId     the area to start from; "0" is the whole project, where both choosers start
     * @param isMultiple whether several devices may be picked
     * @param faceType   the page style
     * @param sceneId    the scene the actions go to
     * @param isArea     true picks areas, false devices
     */
    public static void jump(Activity activity, String areaId, boolean isMultiple, int faceType, String sceneId, boolean isArea) {
        Intent intent = new Intent(activity, isArea ? AreaChooseActivity.class : AreaDeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_devType", 0);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
