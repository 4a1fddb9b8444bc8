// Stand-in for the cloud's system-alarm APIs (not rebuilt): the alarms the project's devices raised, kept in memory
// per project; counts and pages are computed from them.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmCloud {
    private static final Map<String, List<JSONObject>> ALARMS = new HashMap<>();

    /** A device of the project raises an alarm (a custom event when categoryCode is "1"). */
    public static synchronized JSONObject raise(long projectId, String categoryCode, String deviceName, String roomName, String event) {
        JSONObject alarm = new JSONObject();
        alarm.put("categoryCode", categoryCode);
        alarm.put("deviceName", deviceName);
        alarm.put("customEventName", deviceName);
        alarm.put("roomName", roomName);
        alarm.put("alarmEvent", event);
        alarm.put("disalarm", false);
        alarm.put("alarmTime", System.currentTimeMillis());
        ALARMS.computeIfAbsent(String.valueOf(projectId), k -> new ArrayList<>()).add(0, alarm);
        return alarm;
    }

    /** Someone handled (cleared) the alarm. */
    public static synchronized void handle(JSONObject alarm) {
        alarm.put("disalarm", true);
    }

    /** The names of the project's devices that have an alarm nobody handled yet. */
    public static synchronized java.util.Set<String> unhandledDeviceNames(long projectId) {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (JSONObject alarm : ALARMS.getOrDefault(String.valueOf(projectId), new ArrayList<>())) {
            if (!alarm.getBooleanValue("disalarm")) {
                names.add(alarm.getString("deviceName"));
            }
        }
        return names;
    }

    public static synchronized void clear() {
        ALARMS.clear();
    }

    private static List<JSONObject> of(ApiParams p) {
        return ALARMS.getOrDefault(p.getGid(), new ArrayList<>());
    }

    private static int num(ApiParams p, String key, int def) {
        Object value = p.getPostData().get(key);
        return value == null ? def : Integer.parseInt(String.valueOf(value));
    }

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.alarm.unhandled.count", p -> {
            synchronized (AlarmCloud.class) {
                int count = 0;
                for (JSONObject alarm : of(p)) {
                    if (!alarm.getBooleanValue("disalarm")) {
                        count++;
                    }
                }
                JSONObject counts = new JSONObject();
                counts.put("unhandledCount", count);
                return counts;
            }
        });
        cloud.register("tuya.m.cl.alarm.list", p -> {
            synchronized (AlarmCloud.class) {
                List<JSONObject> all = of(p);
                int size = Math.max(1, num(p, "pageSize", 20));
                int from = Math.max(0, (num(p, "pageNo", 1) - 1) * size);
                List<JSONObject> page = new ArrayList<>();
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    page.add((JSONObject) all.get(i).clone());
                }
                JSONObject result = new JSONObject();
                result.put("totalCount", all.size());
                result.put("list", page);
                return result;
            }
        });
    }
}
