/*
 * Robolectric tests of the lighting SDK's area manager and AreaBusiness, each against a new
 * project of a new user. Creating an area reaches the observers and the tree cache, and listing
 * returns it. Devices can be put into the unassigned area, which becomes known once the project's
 * top areas are read and takes no sub-areas. Area data-point updates from MQTT and the event bus
 * reach the status listeners. Results from both callback styles are added in order to the shared
 * results list, and each test reads that list by position.
 */
package com.tuya.smart.lighting.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.home.business.AreaBusiness;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.sdk.device.event.GroupDpsUpdateEventModel;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.smart.interior.device.confusebean.MQ_47_GroupDpsUpdateBean;
import com.tuya.smart.lighting.sdk.api.IAreaStatusChangedListener;
import com.tuya.smart.lighting.sdk.api.OnAreaChangeObserver;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.AreaConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The area manager creates and lists areas, tells observers and fills the tree
 * cache; devices go to the unassigned area; the project's levels give the areas above and under.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaManagerTest {
    private long projectId;
    /**
     * Every callback adds to the end of this list, so a test's indices follow the order of its
     * calls; an error still fills a slot.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * A success adds the result itself; an error adds "error " plus the message, which tests
     * detect with startsWith("error").
     */
    private <T> ITuyaResultCallback<T> collect() {
        return new ITuyaResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                results.add("error " + errorMessage);
            }
        };
    }

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        TestApp.signIn("u1");
        // The empty fields are enough for the area calls; the tests need only the project id.
        projectId = TestApp.createProject("Office", "", "", "");
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        TestApp.signOut();
    }

    @Test
    public void createdAreaReachesObserversCacheAndList() {
        final List<String> created = new ArrayList<>();
        TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerAreaChangeObserver(new OnAreaChangeObserver() {
            @Override
            public void onCreateArea(long project, long parentId, SimpleAreaBean simpleAreaBean) {
                created.add(parentId + ":" + simpleAreaBean.getName());
            }

            @Override
            public void onRemoveArea(long project, long parentId, long areaId) {
            }

            @Override
            public void onAreaInfoChanged(long project, long parentId, SimpleAreaBean simpleAreaBean) {
            }
        });
        // Parent id 0 creates Tower at the top of the project.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Tower", 1, this.<SimpleAreaBean>collect());
        ShadowLooper.idleMainLooper();
        SimpleAreaBean tower = (SimpleAreaBean) results.get(0);
        assertEquals("Tower", tower.getName());
        // The observer saw the create with parent id 0.
        assertEquals("[0:Tower]", created.toString());
        // The tree cache holds an equal bean under Tower's id right after creation.
        assertEquals(tower, TuyaLightingAreaCacheDisposeManager.getInstance().getCurrentAreaInfo(tower.getAreaId()));

        TuyaLightingKitSDK.getInstance().getLightingAreaManager().getAreaList(projectId, this.<List<SimpleAreaBean>>collect());
        ShadowLooper.idleMainLooper();
        // Index 1 is the list call, since the create took index 0.
        List<?> list = (List<?>) results.get(1);
        assertEquals(1, list.size());
        assertEquals("Tower", ((SimpleAreaBean) list.get(0)).getName());

        // The levels of the project: a building has a floor under it and nothing above.
        TuyaLightingKitSDK.getInstance().newProjectInstance(projectId).getAreaConfig(this.<List<AreaConfig>>collect());
        ShadowLooper.idleMainLooper();
        // Tower is at the top level, so it has no parent level, and its child level is "Floor".
        assertNull(TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, tower.getAreaId()).getParentAreaConfig());
        assertEquals("Floor", TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, tower.getAreaId()).getChildAreaConfig().getName());
    }

    @Test
    public void devicesGoToTheUnassignedArea() {
        final List<Boolean> saved = new ArrayList<>();
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().putDevicesInNoneArea(projectId, Arrays.asList("d1", "d2"), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                saved.add(false);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                saved.add(result);
            }
        });
        ShadowLooper.idleMainLooper();
        // The listener got exactly one callback, a success carrying true.
        assertEquals("[true]", saved.toString());
        // The cloud keeps the devices in the order they were given.
        assertEquals(Arrays.asList("d1", "d2"), LightingCloud.getInstance().unassignedDevices(projectId));

        // The unassigned area is known once the project's top areas were read.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, 0).querySubAreaBeanList(false, this.<List<AreaBean>>collect());
        ShadowLooper.idleMainLooper();
        AreaBean none = TuyaLightingKitSDK.getInstance().getLightingAreaManager().getUnSubAreaBean();
        assertNotNull(none);
        // A room source of 2 marks the unassigned area.
        assertEquals(2, none.getRoomSource());

        // No area can be created in it.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, none.getAreaId(), "Inside", 2, this.<SimpleAreaBean>collect());
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(results.get(results.size() - 1)).startsWith("error"));
    }

    @Test
    public void areaDpUpdatesReachTheAreaListeners() {
        final List<String> updates = new ArrayList<>();
        IAreaStatusChangedListener listener = new IAreaStatusChangedListener() {
            @Override
            public void onDpUpdate(long areaId, String dps) {
                updates.add(areaId + " " + dps);
            }

            @Override
            public void onAreaPowerUpdate(long areaId, String power) {
            }

            @Override
            public void onAreaSwitchUpdate(long areaId, boolean switchStatus) {
            }
        };
        // The listener is unregistered at the end, since the observer manager is shared by all
        // tests.
        TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerAreaStatusChangedListener(listener);
        // MQTT 47: only area updates (group id 0) are passed on.
        TuyaSmartDevice.getInstance().onMqttMessage(new MQ_47_GroupDpsUpdateBean(0, 7, "{\"1\":true}"));
        TuyaSmartDevice.getInstance().onMqttMessage(new MQ_47_GroupDpsUpdateBean(5, 8, "{\"1\":false}"));
        // An update posted on the event bus also reaches the listener, here for area 9.
        TuyaSdk.getEventBus().post(new GroupDpsUpdateEventModel(9, "{\"2\":50}"));
        ShadowLooper.idleMainLooper();
        // Only areas 7 and 9 appear, in the order they were sent.
        assertEquals("[7 {\"1\":true}, 9 {\"2\":50}]", updates.toString());
        TuyaLightingKitSDK.getInstance().getAreaObserverManager().unregisterAreaStatusChangedListener(listener);
    }

    /**
     * The Business.ResultListener counterpart of collect: a failure adds "error " plus the
     * response's error message.
     */
    private <T> Business.ResultListener<T> listen() {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, T result, String apiName) {
                results.add("error " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, T result, String apiName) {
                results.add(result);
            }
        };
    }

    @Test
    public void legacyAreaApiCreatesUnderAParentAndListsTheUnassignedArea() {
        AreaBusiness business = new AreaBusiness();
        // Parent id 0 places Tower at the top of the project.
        business.createArea(projectId, "Tower", "", 0, this.<AreaBean>listen());
        ShadowLooper.idleMainLooper();
        AreaBean tower = (AreaBean) results.get(0);
        // Tower's id is used as the parent, so Floor 1 is created under it.
        business.createArea(projectId, "Floor 1", "", tower.getAreaId(), this.<AreaBean>listen());
        ShadowLooper.idleMainLooper();
        // Without a level the new area takes the level under its parent.
        assertEquals(2, ((AreaBean) results.get(1)).getRoomLevel());

        // The level list of the home page asks for the unassigned area too; the plain list does not.
        business.getAllAreaLevels(projectId, this.<AreaListInProjectResponse>listen());
        ShadowLooper.idleMainLooper();
        List<SimpleAreaBean> levels = ((AreaListInProjectResponse) results.get(2)).getList();
        assertEquals(2, levels.size());
        for (SimpleAreaBean level : levels) {
            if (level.getAreaId() == tower.getAreaId()) {
                assertEquals("Floor 1", level.getAreas().get(0).getName());
            } else {
                assertEquals(2, level.getRoomSource());
            }
        }
        // The plain list returns only Tower, without the unassigned area.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().getAreaList(projectId, this.<List<SimpleAreaBean>>collect());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((List<?>) results.get(3)).size());

        // A project the user does not have is refused.
        business.getAllAreaLevels(projectId + 1, this.<AreaListInProjectResponse>listen());
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(results.get(4)).startsWith("error"));
    }
}
