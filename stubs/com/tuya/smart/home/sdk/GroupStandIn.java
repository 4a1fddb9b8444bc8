// Stand-in for the device SDK's group control (ITuyaGroup beyond dismissing): the group is not rebuilt. A dp command
// sent to a group is sent to each member device of the data cache, kept as the group's dps and reported to every
// listener of the group; changes of the group's members are reported as info updates.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupStandIn {
    private static final Map<Long, List<Object[]>> LISTENERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Registers a listener of a group for the handle that registered it. */
    public static void register(long groupId, Object handle, IGroupListener listener) {
        synchronized (LISTENERS) {
            List<Object[]> l = LISTENERS.get(groupId);
            if (l == null) {
                l = new ArrayList<>();
                LISTENERS.put(groupId, l);
            }
            l.add(new Object[]{handle, listener});
        }
    }

    /** Drops the listeners that a handle registered. */
    public static void unregister(long groupId, Object handle) {
        synchronized (LISTENERS) {
            List<Object[]> l = LISTENERS.get(groupId);
            if (l != null) {
                for (int i = l.size() - 1; i >= 0; i--) {
                    if (l.get(i)[0] == handle) {
                        l.remove(i);
                    }
                }
            }
        }
    }

    /** The group's members changed (or its name): its listeners hear of it on the main thread. */
    public static void infoUpdated(final long groupId) {
        for (final IGroupListener listener : listeners(groupId)) {
            MAIN.post(() -> listener.onGroupInfoUpdate(groupId));
        }
    }

    /** Renames the group the data cache holds (an empty name is refused); its listeners hear of it. */
    public static void rename(final long groupId, String name, final IResultCallback callback) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        final String error = group == null ? "GROUP_NOT_EXIST" : (name == null || name.trim().isEmpty() ? "PARAM_ERROR" : null);
        if (error == null) {
            group.setName(name);
            infoUpdated(groupId);
        }
        MAIN.post(() -> {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(error, error);
            }
        });
    }

    /** Sends the dps to each member device; the group keeps them and its listeners hear of them. */
    public static void publishDps(final long groupId, final String dps, final IResultCallback callback) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (group == null) {
            MAIN.post(() -> callback.onError("GROUP_NOT_EXIST", "group " + groupId + " does not exist"));
            return;
        }
        Map<String, Object> now = group.getDps() == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(group.getDps());
        now.putAll(JSON.parseObject(dps));
        group.setDps(now);
        if (group.getDevIds() != null) {
            for (String devId : group.getDevIds()) {
                TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
        MAIN.post(callback::onSuccess);
        for (final IGroupListener listener : listeners(groupId)) {
            MAIN.post(() -> listener.onDpUpdate(groupId, dps));
        }
    }

    private static List<IGroupListener> listeners(long groupId) {
        List<IGroupListener> list = new ArrayList<>();
        synchronized (LISTENERS) {
            List<Object[]> l = LISTENERS.get(groupId);
            if (l != null) {
                for (Object[] entry : l) {
                    list.add((IGroupListener) entry[1]);
                }
            }
        }
        return list;
    }
}
