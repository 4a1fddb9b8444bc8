// Stand-in for the home SDK's home manager: the cloud's pushes about homes (added, removed,
// renamed) reach the registered listeners on the main thread.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeManagerStandIn implements ITuyaHomeManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<ITuyaHomeChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        listeners.remove(listener);
    }

    /** A push from the cloud: 0 added, 1 removed, 2 info changed. */
    public void push(final int what, final long homeId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaHomeChangeListener l : listeners) {
                    if (what == 0) {
                        l.onHomeAdded(homeId);
                    } else if (what == 1) {
                        l.onHomeRemoved(homeId);
                    } else {
                        l.onHomeInfoChanged(homeId);
                    }
                }
            }
        });
    }
}
