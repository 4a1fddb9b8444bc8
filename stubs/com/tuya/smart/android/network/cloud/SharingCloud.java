// Stand-in for the cloud's sharing APIs (not rebuilt): which account shared which device or group with which
// account, kept in memory; the accounts are those of the sign-in stand-in, the devices and groups those of the
// home SDK's data cache.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SharingCloud {
    public static final String USER_NOT_EXISTS = "USER_NOT_EXISTS";
    public static final String SHARE_SELF = "CAN_NOT_SHARE_TO_SELF";
    public static final String NOT_SHARED = "SHARE_NOT_EXISTS";
    public static final String IS_SHARED = "SHARE_EXISTS";
    public static final String NOT_EXISTS = "DEVICE_NOT_EXIST";

    /** Device or group id -> receiver uid -> the owner's uid. */
    private static final Map<String, Map<String, String>> RESOURCES = new HashMap<>();
    /** Group id -> relation id -> the member the group is shared with. */
    private static final Map<Long, Map<Long, JSONObject>> GROUP_MEMBERS = new HashMap<>();
    private static long nextId = 1;

    public static synchronized void clear() {
        RESOURCES.clear();
        GROUP_MEMBERS.clear();
    }

    private static User me() throws CloudStandIn.CloudException {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            throw new CloudStandIn.CloudException(CloudStandIn.SESSION_INVALID, "session invalid");
        }
        return user;
    }

    private static Object data(ApiParams p, String key) {
        return p.getPostData().get(key);
    }

    /** The account the owner names; never the owner. */
    private static User receiver(ApiParams p, User owner) throws CloudStandIn.CloudException {
        User user = ((UserStandIn) TuyaHomeSdk.getUserInstance()).userOf(String.valueOf(data(p, "userAccount")));
        if (user == null) {
            throw new CloudStandIn.CloudException(USER_NOT_EXISTS, "This account does not exist");
        }
        if (user.getUid().equals(owner.getUid())) {
            throw new CloudStandIn.CloudException(SHARE_SELF, "You cannot share with yourself");
        }
        return user;
    }

    private static JSONObject person(long id, User user) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("relationId", id);
        json.put("uid", user.getUid());
        json.put("userName", user.getUsername());
        json.put("nickName", user.getNickName());
        return json;
    }

    /** Shares the devices or groups the ids name; an id that names neither is refused, and nothing is shared. */
    private static void share(Object ids, String receiver, String owner) throws CloudStandIn.CloudException {
        if (ids == null) {
            return;
        }
        for (Object id : JSON.parseArray(JSON.toJSONString(ids))) {
            String text = String.valueOf(id);
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(text) == null
                    && (!text.matches("\\d+") || TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(text)) == null)) {
                throw new CloudStandIn.CloudException(NOT_EXISTS, "This device or group does not exist");
            }
        }
        for (Object id : JSON.parseArray(JSON.toJSONString(ids))) {
            RESOURCES.computeIfAbsent(String.valueOf(id), k -> new LinkedHashMap<>()).put(receiver, owner);
        }
    }

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.sharing.member.add", p -> {
            synchronized (SharingCloud.class) {
                User owner = me();
                User user = receiver(p, owner);
                share(data(p, "devIds"), user.getUid(), owner.getUid());
                share(data(p, "devGroupIds"), user.getUid(), owner.getUid());
                return person(nextId++, user);
            }
        });
        cloud.register("tuya.m.sharing.device.account.add", p -> {
            synchronized (SharingCloud.class) {
                User owner = me();
                User user = receiver(p, owner);
                share(data(p, "devIds"), user.getUid(), owner.getUid());
                return person(nextId++, user);
            }
        });
        cloud.register("tuya.m.sharing.sharer.remove.res", p -> {
            synchronized (SharingCloud.class) {
                Map<String, String> receivers = RESOURCES.get(String.valueOf(data(p, "resId")));
                if (receivers == null || receivers.remove(me().getUid()) == null) {
                    throw new CloudStandIn.CloudException(NOT_SHARED, "Nothing was shared with you");
                }
                return true;
            }
        });
        cloud.register("tuya.m.sharing.sharer.resowner.find", p -> {
            synchronized (SharingCloud.class) {
                Map<String, String> receivers = RESOURCES.get(String.valueOf(data(p, "resId")));
                String owner = receivers == null ? null : receivers.get(me().getUid());
                if (owner == null) {
                    throw new CloudStandIn.CloudException(NOT_SHARED, "Nothing was shared with you");
                }
                User user = ((UserStandIn) TuyaHomeSdk.getUserInstance()).userOfUid(owner);
                return user == null ? owner : user.getNickName();
            }
        });
        cloud.register("tuya.m.sharing.device.group.account.add", p -> {
            synchronized (SharingCloud.class) {
                User owner = me();
                User user = receiver(p, owner);
                long group = Long.parseLong(String.valueOf(data(p, "devGroupId")));
                if (TuyaHomeSdk.getDataInstance().getGroupBean(group) == null) {
                    throw new CloudStandIn.CloudException(NOT_EXISTS, "This device or group does not exist");
                }
                Map<Long, JSONObject> members = GROUP_MEMBERS.computeIfAbsent(group, k -> new LinkedHashMap<>());
                for (JSONObject member : members.values()) {
                    if (user.getUid().equals(member.getString("uid"))) {
                        throw new CloudStandIn.CloudException(IS_SHARED, "The group is already shared with this account");
                    }
                }
                JSONObject member = person(nextId++, user);
                members.put(member.getLongValue("relationId"), member);
                share(java.util.Collections.singletonList(group), user.getUid(), owner.getUid());
                return member;
            }
        });
        cloud.register("tuya.m.sharing.device.group.member.list", p -> {
            synchronized (SharingCloud.class) {
                me();
                long group = Long.parseLong(String.valueOf(data(p, "devGroupId")));
                return new ArrayList<>(GROUP_MEMBERS.getOrDefault(group, new LinkedHashMap<>()).values());
            }
        });
        cloud.register("tuya.m.sharing.device.group.remove", p -> {
            synchronized (SharingCloud.class) {
                me();
                long group = Long.parseLong(String.valueOf(data(p, "devGroupId")));
                Map<Long, JSONObject> members = GROUP_MEMBERS.get(group);
                JSONObject member = members == null ? null : members.remove(Long.parseLong(String.valueOf(data(p, "relationId"))));
                if (member == null) {
                    throw new CloudStandIn.CloudException(NOT_SHARED, "The group is not shared with this account");
                }
                Map<String, String> receivers = RESOURCES.get(String.valueOf(group));
                if (receivers != null) {
                    receivers.remove(member.getString("uid"));
                }
                return true;
            }
        });
    }
}
