/*
 * Reports configuration analytics through a StatService looked up from the service manager on
 * every call. Each instance keeps one uuid that links a begin event, any number of track calls and
 * an end event. Starting generates a fresh uuid and sets isUpdateStart; ending sends the final
 * data and calls destroy, which clears the flag and rolls the uuid. The four static instances keep
 * independent sessions. When no service is found, nothing is sent.
 */
package com.tuya.smart.deviceconfig.analysis;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

public class ConfigBusinessLogUpdate {

    /**
     * Created eagerly when the class loads. The other three instances are created on their first
     * getter call.
     */
    private static ConfigBusinessLogUpdate mNewConfigBuryInstance = new ConfigBusinessLogUpdate();
    private static ConfigBusinessLogUpdate instance;
    private static ConfigBusinessLogUpdate instance2;
    private static ConfigBusinessLogUpdate instanceUiFullLink;
    private String uuid = UUID.randomUUID().toString();
    private boolean isUpdateStart;
    /**
     * A result code that callers store and read back. Nothing in this class uses it.
     */
    private int configResult = 0;


    private ConfigBusinessLogUpdate() {

    }

    public int getConfigResult() {
        return configResult;
    }

    public void setConfigResult(int result) {
        this.configResult = result;
    }

    public static ConfigBusinessLogUpdate getNewConfigBuryInstance() {
        return mNewConfigBuryInstance;
    }

    public static ConfigBusinessLogUpdate getInstance() {
        // Created on the first call and reused after that, so all callers share one session.
        if (instance == null) {
            instance = new ConfigBusinessLogUpdate();
        }
        return instance;
    }

    public static ConfigBusinessLogUpdate get2Instance() {
        if (instance2 == null) {
            instance2 = new ConfigBusinessLogUpdate();
        }
        return instance2;
    }

    public static ConfigBusinessLogUpdate getInstanceUiFullLink() {
        if (instanceUiFullLink == null) {
            instanceUiFullLink = new ConfigBusinessLogUpdate();
        }
        return instanceUiFullLink;
    }


    /**
     * Starts a new tracked event with a fresh uuid.
     */
    @SafeVarargs
    public final void startUpdateBusinessLog(String event, Pair<String, Object>... pairs) {
        // Pairs are collected into a map. If two pairs share a key, the later value wins.
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        startUpdateBusinessLog(map, event);
    }

    public void startUpdateBusinessLog(Map<String, Object> pairs, String event) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());

        if (statService != null) {
            // The uuid is replaced only when the service is found. Otherwise the previous uuid
            // stays.
            uuid = UUID.randomUUID().toString();
            statService.beginEvent(event, uuid, null, pairs);
        }

        // Set even when no StatService was found, so isUpdateStart reflects that start was called,
        // not that a begin event was sent.
        isUpdateStart = true;
    }


    @SafeVarargs
    public final void trackUpdateBusinessLog(Pair<String, Object>... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        trackUpdateBusinessLog(map);
    }

    public void trackUpdateBusinessLog(Map<String, Object> pairs) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // Sends under the current uuid without checking isUpdateStart. ApWifiTipFragment
            // checks the flag itself before calling.
            statService.trackEvent(uuid, null, pairs);
        }
    }


    @SafeVarargs
    public final void endUpdateBusinessLog(Pair<String, Object>... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        endUpdateBusinessLog(map);
    }

    public void endUpdateBusinessLog(Map<String, Object> pairs) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.endEvent(uuid, pairs, null, null);
        }
        // destroy runs even without a service, so the session ends locally in every case.
        destroy();
    }

    public void eventUpdateBusinessLog(String name) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(name);
        }
    }

    public void eventMapUpdateBusinessLog(String name, Map<String, String> pairs) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(name, pairs);
        }
    }

    @SafeVarargs
    public final void eventMapUpdateBusinessLog(String name, Pair<String, Object>... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());

        if (statService != null) {
            // Unlike the Map<String, String> overload, this one keeps Object values and sends them
            // through eventObjectMap.
            statService.eventObjectMap(name, map);
        }
    }

    public boolean isUpdateStart() {
        return isUpdateStart;
    }

    public void destroy() {
        isUpdateStart = false;
        // A fresh uuid means a later track call made without a new start does not attach to the
        // event that just ended.
        uuid = UUID.randomUUID().toString();
    }
}
