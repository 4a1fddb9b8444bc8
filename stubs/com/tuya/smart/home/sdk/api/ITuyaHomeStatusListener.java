// Stand-in for the home SDK's listener of a home's devices, groups and meshes (ITuyaHomeStatusListener); the
// Registry keeps the listeners of each home and the data cache tells them of each device it adds.
package com.tuya.smart.home.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ITuyaHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);

    final class Registry {
        private static final Map<Long, List<ITuyaHomeStatusListener>> LISTENERS = new HashMap<>();

        private Registry() {
        }

        static synchronized void register(long homeId, ITuyaHomeStatusListener listener) {
            List<ITuyaHomeStatusListener> l = LISTENERS.get(homeId);
            if (l == null) {
                l = new ArrayList<>();
                LISTENERS.put(homeId, l);
            }
            l.add(listener);
        }

        static synchronized void unregister(long homeId, ITuyaHomeStatusListener listener) {
            List<ITuyaHomeStatusListener> l = LISTENERS.get(homeId);
            if (l != null) {
                l.remove(listener);
            }
        }

        /** Tells the home's listeners, on the main thread, that the device was added to it. */
        public static void deviceAdded(long homeId, final String devId) {
            final List<ITuyaHomeStatusListener> now;
            synchronized (Registry.class) {
                List<ITuyaHomeStatusListener> l = LISTENERS.get(homeId);
                now = l == null ? new ArrayList<ITuyaHomeStatusListener>() : new ArrayList<>(l);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (ITuyaHomeStatusListener listener : now) {
                        listener.onDeviceAdded(devId);
                    }
                }
            });
        }
    }
}
