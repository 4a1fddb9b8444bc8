// Stand-in for the cloud side of device panels (a server that commands devices; not rebuilt): the
// firmware of each device's modules (as its product shipped them, then as upgraded) and the newer
// versions published for a product's modules, the upgrades the app confirms, the device properties
// the app saves, and the product language packs. It answers from what it holds in this process.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PanelCloud {
    public static final String PARAM_ERROR = "PARAM_ERROR";
    /** Progress a device makes between two status reads during an upgrade. */
    public static final int PROGRESS_STEP = 25;

    private static final PanelCloud INSTANCE = new PanelCloud();
    /** devId -> firmware modules: current version on the device and latest version published. */
    private final Map<String, List<UpgradeInfoBean>> firmware = new HashMap<>();
    /** "productId/module type" -> the newest firmware published for that module of the product. */
    private final Map<String, UpgradeInfoBean> published = new HashMap<>();
    /** devId -> upgrade progress 0..100 while an upgrade runs. */
    private final Map<String, Integer> upgrading = new HashMap<>();
    private final Map<String, JSONObject> properties = new HashMap<>();
    /** "devId/dpId" -> what the dp is linked with ({property, params}). */
    private final Map<String, JSONObject> links = new HashMap<>();
    private final Map<String, JSONObject> i18n = new HashMap<>();
    /** "devId/task" -> the task's timers. */
    private final Map<String, List<Timer>> timers = new HashMap<>();
    /** groupId -> the group's timers. */
    private final Map<String, List<AlarmTimerBean>> groupTimers = new HashMap<>();
    private int nextTimerId = 1;
    /** cloudKey -> the bytes of a file uploaded by a page. */
    private final Map<String, byte[]> files = new HashMap<>();

    public static PanelCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.device.upgrade.info", INSTANCE::upgradeInfo);
        cloud.register("tuya.m.device.upgrade.confirm", INSTANCE::upgradeConfirm);
        cloud.register("tuya.m.device.upgrade.status", INSTANCE::upgradeStatus);
        cloud.register("tuya.m.device.property.get", INSTANCE::propertyGet);
        cloud.register("tuya.m.device.property.save", INSTANCE::propertySave);
        cloud.register("tuya.m.device.dp.link.get", INSTANCE::linkGet);
        cloud.register("tuya.m.device.dp.link.save", INSTANCE::linkSave);
        cloud.register("tuya.m.i18n.get", INSTANCE::i18nGet);
        cloud.register("tuya.m.file.upload", INSTANCE::fileUpload);
        cloud.register("tuya.m.timer.task.get", INSTANCE::timerTaskGet);
        cloud.register("tuya.m.timer.add", INSTANCE::timerAdd);
        cloud.register("tuya.m.timer.update", INSTANCE::timerUpdate);
        cloud.register("tuya.m.timer.status.update", INSTANCE::timerStatus);
        cloud.register("tuya.m.timer.remove", INSTANCE::timerRemove);
        cloud.register("tuya.m.group.timer.list", INSTANCE::groupTimerList);
        cloud.register("tuya.m.group.timer.add", INSTANCE::groupTimerAdd);
        cloud.register("tuya.m.group.timer.update", INSTANCE::groupTimerUpdate);
    }

    /** A firmware module of a device: its version on the device and the latest one published. */
    public synchronized void publishFirmware(String devId, int type, String typeDesc, String currentVersion,
                                             String version, String desc, int upgradeType) {
        List<UpgradeInfoBean> modules = firmware.get(devId);
        if (modules == null) {
            modules = new ArrayList<>();
            firmware.put(devId, modules);
        }
        UpgradeInfoBean info = new UpgradeInfoBean();
        info.setType(type);
        info.setTypeDesc(typeDesc);
        info.setCurrentVersion(currentVersion);
        info.setVersion(version);
        info.setDesc(desc);
        info.setUpgradeType(upgradeType);
        modules.add(info);
    }

    /** A newer firmware version for one module (type) of a product, offered to the Wi-Fi devices of that product. */
    public synchronized void publishFirmware(String productId, int type, String version, String desc, int upgradeType) {
        UpgradeInfoBean info = new UpgradeInfoBean();
        info.setVersion(version);
        info.setDesc(desc);
        info.setUpgradeType(upgradeType);
        published.put(productId + "/" + type, info);
    }

    /** A device's modules: first checked, they run the firmware the device's product shipped with. */
    private List<UpgradeInfoBean> modules(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String productId = device == null ? null : device.getProductId();
        JSONObject product = DeviceConfigCloud.getInstance().productOf(productId);
        if (!firmware.containsKey(devId) && product != null && product.getJSONArray("modules") != null) {
            List<UpgradeInfoBean> shipped = new ArrayList<>();
            for (Object module : product.getJSONArray("modules")) {
                UpgradeInfoBean info = ((JSONObject) module).toJavaObject(UpgradeInfoBean.class);
                info.setCurrentVersion(info.getVersion());
                shipped.add(info);
            }
            firmware.put(devId, shipped);
        }
        List<UpgradeInfoBean> modules = firmware.get(devId);
        if (modules != null) {
            for (UpgradeInfoBean module : modules) {
                // a device upgraded over Bluetooth or its mesh runs the version it was sent
                String flashed = BleOtaCloud.flashedVersion(devId, module.getType());
                if (newer(flashed, module.getCurrentVersion())) {
                    module.setCurrentVersion(flashed);
                }
                UpgradeInfoBean newer = published.get(productId + "/" + module.getType());
                if (newer != null && newer(newer.getVersion(), module.getVersion())) {
                    module.setVersion(newer.getVersion());
                    module.setDesc(newer.getDesc());
                    module.setUpgradeType(newer.getUpgradeType());
                }
            }
        }
        return modules;
    }

    /** A product's texts in the panel's languages. */
    public synchronized void publishI18n(String productId, JSONObject texts) {
        i18n.put(productId, texts);
    }

    public synchronized void clear() {
        firmware.clear();
        published.clear();
        upgrading.clear();
        properties.clear();
        links.clear();
        i18n.clear();
        timers.clear();
        groupTimers.clear();
    }

    private static String devId(ApiParams params) throws CloudStandIn.CloudException {
        Object devId = params.getPostData().get("devId");
        if (devId == null || devId.toString().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "devId missing");
        }
        return devId.toString();
    }

    private static boolean newer(String version, String current) {
        if (version == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized Object upgradeInfo(ApiParams params) throws CloudStandIn.CloudException {
        String devId = devId(params);
        List<UpgradeInfoBean> result = new ArrayList<>();
        List<UpgradeInfoBean> modules = modules(devId);
        if (modules != null) {
            for (UpgradeInfoBean module : modules) {
                UpgradeInfoBean info = new UpgradeInfoBean();
                info.setType(module.getType());
                info.setTypeDesc(module.getTypeDesc());
                info.setCurrentVersion(module.getCurrentVersion());
                info.setVersion(module.getVersion());
                info.setDesc(module.getDesc());
                info.setUpgradeType(module.getUpgradeType());
                boolean hasUpdate = newer(module.getVersion(), module.getCurrentVersion());
                info.setUpgradeStatus(hasUpdate ? (upgrading.containsKey(devId) ? 2 : 1) : 0);
                result.add(info);
            }
        }
        return result;
    }

    private synchronized Object upgradeConfirm(ApiParams params) throws CloudStandIn.CloudException {
        String devId = devId(params);
        boolean any = false;
        List<UpgradeInfoBean> modules = modules(devId);
        if (modules != null) {
            for (UpgradeInfoBean module : modules) {
                any |= newer(module.getVersion(), module.getCurrentVersion());
            }
        }
        if (!any) {
            throw new CloudStandIn.CloudException("NO_UPGRADE", "no firmware upgrade for " + devId);
        }
        // Confirming an upgrade here sends no firmware to the device. It only starts a progress
        // count, which moves forward each time upgradeStatus is read. The cloud, by contrast, has
        // the device fetch and report the upgrade itself.
        upgrading.put(devId, 0);
        return true;
    }

    /** The device's report on a running upgrade; each read finds it further on. */
    private synchronized Object upgradeStatus(ApiParams params) throws CloudStandIn.CloudException {
        String devId = devId(params);
        Integer progress = upgrading.get(devId);
        JSONObject status = new JSONObject();
        if (progress == null) {
            throw new CloudStandIn.CloudException("NO_UPGRADE", "no upgrade running for " + devId);
        }
        // the report names the module being upgraded (the first with a newer version)
        for (UpgradeInfoBean module : firmware.get(devId)) {
            if (!status.containsKey("type") && newer(module.getVersion(), module.getCurrentVersion())) {
                status.put("type", module.getType());
            }
        }
        progress = Math.min(100, progress + PROGRESS_STEP);
        if (progress >= 100) {
            upgrading.remove(devId);
            for (UpgradeInfoBean module : firmware.get(devId)) {
                if (newer(module.getVersion(), module.getCurrentVersion())) {
                    module.setCurrentVersion(module.getVersion());
                }
            }
            status.put("status", "success");
        } else {
            upgrading.put(devId, progress);
            status.put("status", "upgrading");
        }
        status.put("progress", progress);
        return status;
    }

    private synchronized Object propertyGet(ApiParams params) throws CloudStandIn.CloudException {
        JSONObject props = properties.get(devId(params));
        return props == null ? new JSONObject() : new JSONObject(props);
    }

    /** The link settings saved for the dp: {devId, dpId, property, params}; property and params are absent until saved. */
    private synchronized Object linkGet(ApiParams params) throws CloudStandIn.CloudException {
        String key = devId(params) + "/" + params.getPostData().get("dpId");
        JSONObject link = new JSONObject();
        link.put("devId", devId(params));
        link.put("dpId", params.getPostData().get("dpId"));
        if (links.containsKey(key)) {
            link.putAll(links.get(key));
        }
        return link;
    }

    private synchronized Object linkSave(ApiParams params) throws CloudStandIn.CloudException {
        Object dpId = params.getPostData().get("dpId");
        Object settings = params.getPostData().get("params");
        if (dpId == null || settings == null) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "dpId or params missing");
        }
        JSONObject link = new JSONObject();
        link.put("property", params.getPostData().get("property"));
        link.put("params", com.alibaba.fastjson.JSON.parseObject(settings.toString()));
        links.put(devId(params) + "/" + dpId, link);
        return true;
    }

    private synchronized Object propertySave(ApiParams params) throws CloudStandIn.CloudException {
        String devId = devId(params);
        Object code = params.getPostData().get("code");
        if (code == null || code.toString().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "code missing");
        }
        JSONObject props = properties.get(devId);
        if (props == null) {
            props = new JSONObject();
            properties.put(devId, props);
        }
        props.put(code.toString(), params.getPostData().get("value"));
        return true;
    }

    private synchronized Object i18nGet(ApiParams params) throws CloudStandIn.CloudException {
        Object productId = params.getPostData().get("productId");
        if (productId == null) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "productId missing");
        }
        JSONObject texts = i18n.get(productId.toString());
        return texts == null ? new JSONObject() : new JSONObject(texts);
    }

    private static String need(ApiParams params, String key) throws CloudStandIn.CloudException {
        Object value = params.getPostData().get(key);
        if (value == null || value.toString().isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, key + " missing");
        }
        return value.toString();
    }

    private List<Timer> task(ApiParams params) throws CloudStandIn.CloudException {
        String key = devId(params) + "/" + need(params, "task");
        List<Timer> list = timers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            timers.put(key, list);
        }
        return list;
    }

    private Timer timer(ApiParams params) throws CloudStandIn.CloudException {
        String timerId = need(params, "timerId");
        for (Timer timer : task(params)) {
            if (timer.getTimerId().equals(timerId)) {
                return timer;
            }
        }
        throw new CloudStandIn.CloudException("TIMER_NOT_EXIST", "timer " + timerId + " does not exist");
    }

    private synchronized Object timerTaskGet(ApiParams params) throws CloudStandIn.CloudException {
        TimerTask task = new TimerTask();
        task.setTaskName(need(params, "task"));
        task.setTimerList(new ArrayList<>(task(params)));
        return task;
    }

    /**
     * Timers are only stored here. Nothing sends a timer's dps to the device when its time comes,
     * which is what the cloud's timer service does with the timers it holds.
     */
    private synchronized Object timerAdd(ApiParams params) throws CloudStandIn.CloudException {
        Timer timer = new Timer();
        timer.setTimerId(String.valueOf(nextTimerId++));
        timer.setLoops(need(params, "loops"));
        timer.setValue(need(params, "dps"));
        timer.setTime(need(params, "time"));
        timer.setStatus(1);
        task(params).add(timer);
        return true;
    }

    /** The timer takes the dps and time of the instruction list's first entry. */
    private synchronized Object timerUpdate(ApiParams params) throws CloudStandIn.CloudException {
        Timer timer = timer(params);
        com.alibaba.fastjson.JSONArray instruct = com.alibaba.fastjson.JSON.parseArray(need(params, "instruct"));
        if (instruct.isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "instruct empty");
        }
        JSONObject first = instruct.getJSONObject(0);
        timer.setLoops(need(params, "loops"));
        timer.setValue(first.getJSONObject("dps").toJSONString());
        timer.setTime(first.getString("time"));
        return true;
    }

    private synchronized Object timerStatus(ApiParams params) throws CloudStandIn.CloudException {
        timer(params).setStatus(Integer.parseInt(need(params, "status")) == 1 ? 1 : 0);
        return true;
    }

    private synchronized Object timerRemove(ApiParams params) throws CloudStandIn.CloudException {
        task(params).remove(timer(params));
        return true;
    }

    private List<AlarmTimerBean> group(ApiParams params) throws CloudStandIn.CloudException {
        String groupId = need(params, "groupId");
        List<AlarmTimerBean> list = groupTimers.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            groupTimers.put(groupId, list);
        }
        return list;
    }

    private synchronized Object groupTimerList(ApiParams params) throws CloudStandIn.CloudException {
        return new ArrayList<>(group(params));
    }

    /**
     * Group timers are only kept in memory for listing and updating. No group's devices get the
     * timer's value at its time, unlike the cloud, which runs the timers it stores.
     */
    private synchronized Object groupTimerAdd(ApiParams params) throws CloudStandIn.CloudException {
        AlarmTimerBean bean = new AlarmTimerBean();
        bean.setId(nextTimerId++);
        bean.setLoops(need(params, "loops"));
        bean.setValue(need(params, "value"));
        bean.setTime(need(params, "time"));
        bean.setStatus(Integer.parseInt(need(params, "status")));
        group(params).add(bean);
        return bean.getId();
    }

    private synchronized Object groupTimerUpdate(ApiParams params) throws CloudStandIn.CloudException {
        int id = Integer.parseInt(need(params, "id"));
        for (AlarmTimerBean bean : group(params)) {
            if (bean.getId() == id) {
                bean.setLoops(need(params, "loops"));
                bean.setValue(need(params, "value"));
                bean.setTime(need(params, "time"));
                bean.setStatus(Integer.parseInt(need(params, "status")));
                return true;
            }
        }
        return false;
    }

    /** A file a page uploads (Base64 content); it is kept under a key made from its name. */
    private synchronized Object fileUpload(ApiParams params) throws CloudStandIn.CloudException {
        String fileName = need(params, "fileName");
        byte[] content;
        try {
            content = java.util.Base64.getDecoder().decode(need(params, "content"));
        } catch (IllegalArgumentException e) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "content is not Base64");
        }
        String cloudKey = need(params, "fileType") + "/" + fileName;
        files.put(cloudKey, content);
        JSONObject result = new JSONObject();
        result.put("cloudKey", cloudKey);
        result.put("endUri", "/" + cloudKey);
        return result;
    }

    public synchronized byte[] getFile(String cloudKey) {
        return files.get(cloudKey);
    }
}
