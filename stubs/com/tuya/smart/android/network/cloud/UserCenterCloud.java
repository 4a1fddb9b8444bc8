// Stand-in for the cloud's personal-centre APIs (not rebuilt): per account, the permission codes an administrator
// granted in the project console to a member (any other account, the creator of its projects, holds the
// administrator's codes), the messages the cloud delivered and whether they were read, the third-party
// integrations the console enabled; the account's info and the app's common links. All kept in memory.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.app.Wgine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserCenterCloud {
    private static final Map<String, Set<String>> CODES = new HashMap<>();
    private static final Set<String> MAIN_ACCOUNTS = new LinkedHashSet<>();
    private static final Map<String, List<JSONObject>> MESSAGES = new HashMap<>();
    private static final List<JSONObject> INTEGRATIONS = new ArrayList<>();
    /** The administrator's codes: those the app checks. */
    private static final List<String> ADMIN_CODES = Arrays.asList("PROJECT_ADD", "AREA_ADD", "DEVICE_ADD",
            "DEVICE_SUB_INFO_EDIT", "GROUP_SUB_ADD", "GROUP_SUB_EDIT", "NON_ASSIGN_ACTION", "device_monitor",
            "scene_setting", "system_alarm");
    private static long nextMessageId = 1;

    /** The project console: an administrator makes the account a member holding these resource codes. */
    public static synchronized void grant(String uid, boolean mainAccount, Collection<String> codes) {
        CODES.put(uid, new LinkedHashSet<>(codes));
        if (mainAccount) {
            MAIN_ACCOUNTS.add(uid);
        } else {
            MAIN_ACCOUNTS.remove(uid);
        }
    }

    /** A message the cloud delivers to the account (an alarm, a family or a notification message); returns its id. */
    public static synchronized long deliver(String uid, int type, String title, String content) {
        JSONObject message = new JSONObject();
        long id = nextMessageId++;
        message.put("id", id);
        message.put("msgType", type);
        message.put("msgTypeContent", title);
        message.put("msgContent", content);
        message.put("time", System.currentTimeMillis() / 1000);
        message.put("read", false);
        MESSAGES.computeIfAbsent(uid, k -> new ArrayList<>()).add(message);
        return id;
    }

    /** The console enables a third-party integration for the app. */
    public static synchronized void integrate(JSONObject integration) {
        INTEGRATIONS.add(integration);
    }

    /** Forgets everything (between tests). */
    public static synchronized void clear() {
        CODES.clear();
        MAIN_ACCOUNTS.clear();
        MESSAGES.clear();
        INTEGRATIONS.clear();
    }

    private static String uid() throws CloudStandIn.CloudException {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            throw new CloudStandIn.CloudException(CloudStandIn.SESSION_INVALID, "session invalid");
        }
        return user.getUid();
    }

    private static List<JSONObject> messages() throws CloudStandIn.CloudException {
        return MESSAGES.computeIfAbsent(uid(), k -> new ArrayList<>());
    }

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.user.permission.list", p -> {
            synchronized (UserCenterCloud.class) {
                String uid = uid();
                // A member holds what was granted; any other account created its projects and holds the admin's codes.
                boolean member = CODES.containsKey(uid);
                Collection<String> codes = member ? CODES.get(uid) : ADMIN_CODES;
                List<JSONObject> resources = new ArrayList<>();
                for (String code : codes) {
                    JSONObject resource = new JSONObject();
                    resource.put("resourceCode", code);
                    resources.add(resource);
                }
                JSONObject data = new JSONObject();
                data.put("resources", resources);
                data.put("mainAccount", !member || MAIN_ACCOUNTS.contains(uid));
                return data;
            }
        });
        cloud.register("tuya.m.user.info.get", p -> {
            uid();
            User user = TuyaHomeSdk.getUserInstance().getUser();
            JSONObject info = new JSONObject();
            info.put("nickname", user.getNickName());
            info.put("headPic", user.getHeadPic());
            return info;
        });
        cloud.register("tuya.m.msg.list", p -> {
            synchronized (UserCenterCloud.class) {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject message : messages()) {
                    message.put("read", true);
                    list.add((JSONObject) message.clone());
                }
                return list;
            }
        });
        cloud.register("tuya.m.msg.new.get", p -> {
            synchronized (UserCenterCloud.class) {
                JSONObject flags = new JSONObject();
                for (JSONObject message : messages()) {
                    if (!message.getBooleanValue("read")) {
                        flags.put(typeName(message.getIntValue("msgType")), true);
                    }
                }
                return flags;
            }
        });
        cloud.register("tuya.m.msg.user.new.get", p -> {
            synchronized (UserCenterCloud.class) {
                for (JSONObject message : messages()) {
                    if (!message.getBooleanValue("read")) {
                        return true;
                    }
                }
                return false;
            }
        });
        cloud.register("tuya.m.msg.batch.remove", UserCenterCloud::remove);
        cloud.register("tuya.m.app.common.config.get", p -> {
            String base = Wgine.getApiConfig() == null ? null : Wgine.getApiConfig().getUrl();
            if (base == null) {
                throw new CloudStandIn.CloudException("NETWORK_ERROR", "no cloud configured");
            }
            JSONObject config = new JSONObject();
            config.put("privacy", base + "/privacy");
            config.put("service_url", base + "/service");
            config.put("faq", base + "/faq");
            return config;
        });
        cloud.register("tuya.m.integration.third.list", p -> {
            synchronized (UserCenterCloud.class) {
                uid();
                return new ArrayList<>(INTEGRATIONS);
            }
        });
    }

    private static String typeName(int type) {
        return type == 1 ? "alarm" : type == 2 ? "family" : "notification";
    }

    private static synchronized Object remove(ApiParams p) throws CloudStandIn.CloudException {
        Object type = p.getPostData().get("type");
        Object keys = p.getPostData().get("metaKeys");
        if (type == null) {
            throw new CloudStandIn.CloudException("PARAM_ERROR", "message type is missing");
        }
        List<String> ids = keys == null || String.valueOf(keys).isEmpty() ? null : Arrays.asList(String.valueOf(keys).split(","));
        messages().removeIf(m -> String.valueOf(type).equals(m.getString("msgType"))
                && (ids == null || ids.contains(m.getString("id"))));
        return true;
    }
}
