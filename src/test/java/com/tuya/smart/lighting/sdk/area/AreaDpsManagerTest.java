package com.tuya.smart.lighting.sdk.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.cloud.LightingDevicesCloud;
import com.tuya.smart.home.sdk.ActivatorStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.ControlModeEnum;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Area control: the standard dps manager sends an area's switch, brightness and mode to
 * its lights by the project's control mode, and reads back the state they report.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaDpsManagerTest {
    private long projectId;
    private long areaId;
    /**
     * Holds the error code of the most recent failing request.
     */
    private final String[] error = new String[1];
    /**
     * Set to true by any request that succeeds; it is never reset within a test.
     */
    private final boolean[] success = new boolean[1];

    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String msg) {
            error[0] = code;
        }

        @Override
        public void onSuccess() {
            success[0] = true;
        }
    };

    @Before
    public void projectWithAnArea() throws Exception {
        LightingCloud.getInstance().clear();
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        TestApp.signIn("u1");
        new AppDriver().launch();
        projectId = TestApp.createCurrentProject("Office", "Ann", "1", "Main St");
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Floor 1", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                areaId = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // Runs the create callback so `areaId` holds the new area before the bulb is moved into
        // it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A bulb of the project put in the area.
        TuyaHomeSdk.getDataInstance().addDevice(projectId, ActivatorStandIn.deviceOf("L1", "wbulb"));
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).transferDevices(Arrays.asList("L1"), new DefaultDeviceTransferListener());
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId).getProjectDetail(null);
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, 0).querySubAreaBeanList(false, null);
        // Lets the transfer, project detail and sub-area requests finish before any test reads the
        // area bean.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
        TestApp.resetProjectManager();
        TestApp.removeAllDevices();
    }

    /**
     * Each call asks a new area instance for the cached bean, so a manager built later sees the
     * state the earlier requests left.
     */
    private AreaBean area() {
        return TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, areaId).getCurrentAreaBeanCache();
    }

    @Test
    public void switchBrightnessAndModeReachTheLightsAndReadBack() {
        LightingStandardAreaDpsManager manager = new LightingStandardAreaDpsManager(projectId, area());
        // Before any request, the area reads as switched off.
        assertEquals(false, manager.getSwitchStatus());

        // The three requests are queued without waiting; one idle below runs them all.
        // `success[0]` only shows that at least one of them succeeded.
        manager.requestSwitchStatus(true, callback);
        manager.requestBrightPercent(50, callback);
        manager.requestMode(AreaDpMode.MODE_WHITE_LIGHT, callback);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(success[0]);
        JSONObject dps = JSONObject.parseObject(LightingDevicesCloud.getInstance().areaDps(projectId, areaId));
        assertEquals(Boolean.TRUE, dps.getBoolean("switch_led"));
        // 50 % of the brightness range 10..1000
        assertEquals(505, dps.getIntValue("bright_value"));
        assertEquals("white", dps.getString("work_mode"));
        // A fresh manager built from the cached area bean shows what the lights reported back.
        LightingStandardAreaDpsManager readBack = new LightingStandardAreaDpsManager(projectId, area());
        assertTrue(readBack.getSwitchStatus());
        assertEquals(50, readBack.getBrightPercent());
        assertEquals(AreaDpMode.MODE_WHITE_LIGHT, readBack.getCurrentMode());
    }

    @Test
    public void controlManagerFollowsTheProjectsControlMode() {
        // The control mode is set on the cached `HomeBean`. LOCAL picks `LocalControlManager`,
        // REMOTE picks `CloudControlManager`, and no mode picks `SmartControlManager`; an explicit
        // mode argument picks its own manager.
        HomeBean home = TuyaHomeDataManager.getInstance().getHomeBean(projectId);
        home.setControlMode(ControlModeEnum.LOCAL.getType());
        assertTrue(BaseControlManager.getInstance().getControlManager(projectId, areaId) instanceof LocalControlManager);
        home.setControlMode(ControlModeEnum.REMOTE.getType());
        assertTrue(BaseControlManager.getInstance().getControlManager(projectId, areaId) instanceof CloudControlManager);
        home.setControlMode(null);
        assertTrue(BaseControlManager.getInstance().getControlManager(projectId, areaId) instanceof SmartControlManager);
        assertTrue(BaseControlManager.getInstance().getControlManager(projectId, areaId, ControlModeEnum.SMART) instanceof SmartControlManager);
    }

    @Test
    public void lightsRefuseDpsWithoutAnArea() {
        new CloudControlManager(projectId, 0).publish(StandardDpsHelper.getAreaSwitchDps(true), callback);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LightingDevicesCloud.PARAM_ERROR, error[0]);
        assertEquals("{}", LightingDevicesCloud.getInstance().areaDps(projectId, 0));
    }
}
