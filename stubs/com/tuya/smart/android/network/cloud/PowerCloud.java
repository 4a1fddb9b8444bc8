// Stand-in for the cloud's power and energy APIs (a server that meters devices; not rebuilt): it keeps the power
// the app sets for each device and each of its dps, and answers energy queries from those powers over the span asked.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PowerCloud {
    public static final String PARAM_ERROR = "PARAM_ERROR";

    private static final PowerCloud INSTANCE = new PowerCloud();
    /** device id -> power in W */
    private final Map<String, BigDecimal> devicePower = new LinkedHashMap<>();
    /** device id -> (dp code -> power in W) */
    private final Map<String, Map<String, String>> dpPower = new LinkedHashMap<>();

    public static PowerCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.device.power.save", INSTANCE::savePower);
        cloud.register("tuya.m.cl.device.dp.power.list", INSTANCE::dpPowerList);
        cloud.register("tuya.m.cl.device.dp.power.save", INSTANCE::saveDpPower);
        cloud.register("tuya.m.cl.power.list", INSTANCE::energy);
    }

    /** Forgets every power (fresh meters). */
    public synchronized void clear() {
        devicePower.clear();
        dpPower.clear();
    }

    /** The power set for a device in W, null before any. */
    public synchronized String power(String devId) {
        BigDecimal power = devicePower.get(devId);
        return power == null ? null : power.toPlainString();
    }

    private synchronized Object savePower(ApiParams p) throws CloudStandIn.CloudException {
        List<String> devIds = JSONArray.parseArray(String.valueOf(p.getPostData().get("devIds")), String.class);
        BigDecimal power = watts(p.getPostData().get("power"));
        if (devIds == null || devIds.isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "devIds is required");
        }
        for (String devId : devIds) {
            devicePower.put(devId, power);
        }
        return true;
    }

    /** The dps of a device that draw power (its switch dps), each with the power set for it ("0" before any). */
    private synchronized Object dpPowerList(ApiParams p) throws CloudStandIn.CloudException {
        String devId = String.valueOf(p.getPostData().get("devId"));
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            throw new CloudStandIn.CloudException("DEVICE_NOT_EXIST", "no device " + devId);
        }
        Map<String, String> saved = dpPower.get(devId);
        List<JSONObject> list = new ArrayList<>();
        for (SchemaBean schema : device.getSchemaMap().values()) {
            if (schema.code == null || !schema.code.startsWith("switch") || !"bool".equals(schema.type)) {
                continue;
            }
            JSONObject dp = new JSONObject();
            dp.put("dpCode", schema.code);
            dp.put("name", schema.name == null ? schema.code : schema.name);
            dp.put("power", saved == null || saved.get(schema.code) == null ? "0" : saved.get(schema.code));
            list.add(dp);
        }
        return list;
    }

    /** Each device's dp powers; the device's power becomes their sum. */
    private synchronized Object saveDpPower(ApiParams p) throws CloudStandIn.CloudException {
        JSONArray data;
        try {
            data = JSON.parseArray(String.valueOf(p.getPostData().get("data")));
        } catch (Exception e) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "data is not a JSON array");
        }
        if (data == null || data.isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "data is empty");
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject dev = data.getJSONObject(i);
            String devId = dev.getString("devId");
            JSONArray powers = dev.getJSONArray("dpPowers");
            if (devId == null || powers == null) {
                throw new CloudStandIn.CloudException(PARAM_ERROR, "devId and dpPowers are required");
            }
            Map<String, String> dps = dpPower.computeIfAbsent(devId, k -> new LinkedHashMap<>());
            for (int j = 0; j < powers.size(); j++) {
                JSONObject dp = powers.getJSONObject(j);
                dps.put(dp.getString("dpCode"), watts(dp.get("power")).toPlainString());
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (String w : dps.values()) {
                sum = sum.add(new BigDecimal(w));
            }
            devicePower.put(devId, sum);
        }
        return true;
    }

    /**
     * The energy (kWh) each asked area used in each slot of the span holding "time": the hours of a
     * day, the days of a month or the months of a year. A device draws its set power while the
     * slot has run (slots still to come used nothing). No area ids: the whole project (area 0).
     */
    private synchronized Object energy(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = num(p.getGid());
        int type = (int) num(p.getPostData().get("targetType"));
        long time = num(p.getPostData().get("time"));
        if (projectId <= 0 || type < 1 || type > 3) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "gid and targetType 1..3 are required");
        }
        List<Long> areaIds = new ArrayList<>();
        Object ids = p.getPostData().get("areaIds");
        if (ids != null && !String.valueOf(ids).isEmpty()) {
            for (String id : String.valueOf(ids).split(",")) {
                areaIds.add(num(id));
            }
        } else {
            areaIds.add(0L);
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        int field;
        int slots;
        String pattern;
        if (type == 1) {
            start.set(Calendar.HOUR_OF_DAY, 0);
            field = Calendar.HOUR_OF_DAY;
            slots = 24;
            pattern = "yyyyMMddHH";
        } else if (type == 2) {
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.DAY_OF_MONTH, 1);
            field = Calendar.DAY_OF_MONTH;
            slots = start.getActualMaximum(Calendar.DAY_OF_MONTH);
            pattern = "yyyyMMdd";
        } else {
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.DAY_OF_YEAR, 1);
            field = Calendar.MONTH;
            slots = 12;
            pattern = "yyyyMM";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        long now = System.currentTimeMillis();
        List<JSONObject> list = new ArrayList<>();
        for (long areaId : areaIds) {
            BigDecimal watts = areaPower(projectId, areaId);
            Calendar slot = (Calendar) start.clone();
            for (int i = 0; i < slots; i++) {
                long from = slot.getTimeInMillis();
                slot.add(field, 1);
                long ran = Math.max(0, Math.min(now, slot.getTimeInMillis()) - from);
                BigDecimal kwh = watts.multiply(BigDecimal.valueOf(ran))
                        .divide(BigDecimal.valueOf(3600_000L * 1000L), 3, RoundingMode.HALF_UP);
                JSONObject energy = new JSONObject();
                energy.put("areaId", areaId);
                energy.put("time", Long.parseLong(format.format(from)));
                energy.put("energy", kwh.toPlainString());
                list.add(energy);
            }
        }
        return list;
    }

    /** The summed power of the project's devices in the area or under it (area 0: all of them). */
    private BigDecimal areaPower(long projectId, long areaId) {
        Map<Long, Long> parents = new LinkedHashMap<>();
        for (JSONObject area : LightingCloud.getInstance().areas(projectId)) {
            parents.put(area.getLongValue("areaId"), area.getLongValue("parentAreaId"));
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
            BigDecimal power = devicePower.get(device.getDevId());
            if (power == null) {
                continue;
            }
            boolean inArea = areaId == 0;
            for (Long id = LightingCloud.getInstance().deviceArea(projectId, device.getDevId()); !inArea && id != null && id != 0; id = parents.get(id)) {
                inArea = id == areaId;
            }
            if (inArea) {
                sum = sum.add(power);
            }
        }
        return sum;
    }

    private static BigDecimal watts(Object value) throws CloudStandIn.CloudException {
        try {
            BigDecimal w = new BigDecimal(String.valueOf(value));
            if (w.signum() < 0) {
                throw new NumberFormatException();
            }
            return w;
        } catch (NumberFormatException e) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "power is not a number of watts: " + value);
        }
    }

    private static long num(Object v) {
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
