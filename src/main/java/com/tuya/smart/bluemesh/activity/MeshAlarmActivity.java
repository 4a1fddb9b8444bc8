package com.tuya.smart.bluemesh.activity;

import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

/**
 * The timers of one dp task of a mesh device or mesh group panel (extra_devid, extra_group_id,
 * extra_mesh_id).
 */
public class MeshAlarmActivity extends NewDpAlarmActivity {
    public static final String EXTRA_GROUP_ID = "extra_group_id";
}
