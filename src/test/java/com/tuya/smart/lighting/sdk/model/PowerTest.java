package com.tuya.smart.lighting.sdk.model;

import static org.junit.Assert.assertEquals;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.cloud.PowerCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.DpPower;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.ILightingPower;
import com.tuya.smart.lighting.sdk.bean.BLAreaEnergy;
import com.tuya.smart.lighting.sdk.bean.DevDpInfo;
import com.tuya.smart.lighting.sdk.bean.DpInfo;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionParams;
import com.tuya.smart.lighting.sdk.bean.EnergyConsumptionType;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * A light's power is set, its switch dps get their own powers (the cached total
 * follows), and an area's energy by the hour comes back from those powers.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerTest {
    private long projectId;

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TuyaHomeSdk.getDataInstance().removeDevice("L1");
        TestApp.signOut();
    }

    /**
     * One class serves both callback shapes. Every answer is added in order, "ok" for a plain
     * success, the result for a typed success, and "code message" for an error.
     */
    private static class Answer<T> implements IResultCallback, ITuyaResultCallback<T> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess() {
            got.add("ok");
        }

        @Override
        public void onSuccess(T result) {
            got.add(result);
        }

        @Override
        public void onError(String code, String error) {
            got.add(code + " " + error);
        }

        /**
         * Idles the main looper first so posted answers arrive, then returns the newest one. It
         * throws if there is still no answer.
         */
        Object last() {
            ShadowLooper.idleMainLooper();
            return got.get(got.size() - 1);
        }
    }

    @Test
    public void aLightsPowerAndDpPowersGiveItsAreasEnergy() throws Exception {
        // Setup is done inside the test, so only teardown is shared.
        LightingCloud.getInstance().clear();
        PowerCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        projectId = TestApp.createProject("Plant", "Ann", "5550100", "Main St");
        final long[] hall = new long[1];
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Hall", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                hall[0] = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("L1");
        lamp.setName("Lamp");
        // A single bool dp, id "1" with code switch_led, is the dp that `queryDpPowerList` reports
        // below.
        SchemaBean switchDp = new SchemaBean();
        switchDp.id = "1";
        switchDp.code = "switch_led";
        switchDp.name = "Switch";
        switchDp.type = "bool";
        lamp.getSchemaMap().put("1", switchDp);
        TuyaHomeSdk.getDataInstance().addDevice(projectId, lamp);
        // This list-cache record is the one whose `power` field the save updates and the
        // assertions read.
        DeviceRespBean record = new DeviceRespBean();
        record.setDevId("L1");
        PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().addDevList(Collections.singletonList(record));
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, hall[0]).transferDevices(Collections.singletonList("L1"), new DefaultDeviceTransferListener());
        ShadowLooper.idleMainLooper();
        new AppDriver().launch();

        ILightingPower power = TuyaLightingKitSDK.getInstance().newPowerBusinessInstance();
        Answer<Void> set = new Answer<>();
        // The power is passed as a string.
        power.requestSetDevicePower(projectId, Collections.singletonList("L1"), "60", set);
        assertEquals("ok", set.last());
        assertEquals("60", PowerCloud.getInstance().power("L1"));
        // Both the power cloud and the cached record now hold "60".
        assertEquals("60", record.power);

        Answer<ArrayList<DpInfo>> dps = new Answer<>();
        power.queryDpPowerList("L1", dps);
        DpInfo dp = ((List<DpInfo>) dps.last()).get(0);
        // Before any dp power is saved, the switch dp lists a power of 0.
        assertEquals("switch_led Switch 0", dp.getDpCode() + " " + dp.getName() + " " + dp.getPower());

        DpPower dpPower = new DpPower();
        dpPower.setDpCode("switch_led");
        dpPower.setPower("22.25");
        DevDpInfo info = new DevDpInfo();
        info.setDevId("L1");
        info.setDpPowers(Collections.singletonList(dpPower));
        Answer<Void> saved = new Answer<>();
        power.devDpPowerSave(projectId, Collections.singletonList(info), saved);
        assertEquals("ok", saved.last());
        // The cache keeps the dps' total to one decimal, rounded half up.
        assertEquals("22.3", record.power);
        // The cloud keeps the saved string as given, unrounded.
        assertEquals("22.25", PowerCloud.getInstance().power("L1"));
        // Below one the total keeps its leading zero.
        dpPower.setPower("0.25");
        Answer<Void> savedAgain = new Answer<>();
        power.devDpPowerSave(projectId, Collections.singletonList(info), savedAgain);
        assertEquals("ok", savedAgain.last());
        // 0.25 rounds half up to "0.3" and keeps its leading zero.
        assertEquals("0.3", record.power);
        // Each device of one save keeps its own total (the light is back at 22.25 W).
        dpPower.setPower("22.25");
        // L2 exists only in the list cache, not in the SDK data cache, and its record still gets
        // its own total.
        DeviceRespBean second = new DeviceRespBean();
        second.setDevId("L2");
        PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().addDevList(Collections.singletonList(second));
        DpPower secondPower = new DpPower();
        secondPower.setDpCode("switch_led");
        secondPower.setPower("1.5");
        DevDpInfo secondInfo = new DevDpInfo();
        secondInfo.setDevId("L2");
        secondInfo.setDpPowers(Collections.singletonList(secondPower));
        Answer<Void> savedBoth = new Answer<>();
        power.devDpPowerSave(projectId, Arrays.asList(info, secondInfo), savedBoth);
        assertEquals("ok", savedBoth.last());
        // L1's total is from its own dp only, not the sum of both devices: 22.25 gives "22.3", and
        // L2 gets "1.5".
        assertEquals("22.3", record.power);
        assertEquals("1.5", second.power);

        EnergyConsumptionParams params = new EnergyConsumptionParams();
        params.setTargetType(EnergyConsumptionType.DAY);
        // DAY with the current time asks for today's hours; `hours` is compared using the default
        // calendar.
        params.setTime(System.currentTimeMillis());
        params.setAreaId(Collections.singletonList(hall[0]));
        Answer<ArrayList<BLAreaEnergy>> energy = new Answer<>();
        power.requestPowerDissipationData(projectId, params, energy);
        List<BLAreaEnergy> hours = (List<BLAreaEnergy>) energy.last();
        // One entry for each hour of the day, each tagged with the Hall area.
        assertEquals(24, hours.size());
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int h = 0; h < 24; h++) {
            assertEquals(hall[0], hours.get(h).getAreaId());
            // The current hour is only partly over, so its value is not checked.
            if (h != now) {
                // 22.25 W for a whole past hour is 0.022 kWh; hours still to come used nothing.
                assertEquals("hour " + h, h < now ? "0.022" : "0.000", hours.get(h).getEnergy());
            }
        }
    }
}
