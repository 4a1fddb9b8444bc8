/*
 * Tests HomeBatchBusiness.refreshHomePage, the home page's batch load, through a shared callback
 * that appends each answer to results. Setup signs in u1, creates the "Office" project and a
 * "Tower" area, and records the tower's id from the creation callback after running the main
 * looper. It then marks the tower as a favourite with an AreaSetting and runs the looper again.
 * await polls results while running the looper, because the answer is produced off the main
 * thread, and the tests then read results by index.
 */
package com.tuya.sdk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.sdk.home.business.HomeBatchBusiness;
import com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.HomeBatchData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's batch load fills the home, area and relation caches; project 0 is
 * ignored; a project the user does not have fails.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBatchTest {
    /**
     * Id of the project created in setup, which the batch loads.
     */
    private long projectId;
    /**
     * Filled only inside the creation callback, so it stays 0 until the main looper has run.
     */
    private long towerId;
    /**
     * Answers in arrival order: a HomeBatchData on success, otherwise an error code or the
     * off-main-thread marker.
     */
    private final List<Object> results = new ArrayList<>();

    private final TuyaGetHomeListCallback<HomeBatchData> callback = new TuyaGetHomeListCallback<HomeBatchData>() {
        @Override
        public void onSuccess(HomeBatchData result) {
            results.add(result);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            // A failure comes on the main thread, as a success does.
            results.add(Looper.myLooper() == Looper.getMainLooper() ? errorCode : "off the main thread");
        }
    };

    @Before
    public void signInWithAProject() throws Exception {
        LightingCloud.getInstance().clear();
        TestApp.signIn("u1");
        projectId = TestApp.createProject("Office", "", "", "");
        // The area is created with a callback that stores its id; the error branch is left empty.
        TuyaLightingKitSDK.getInstance().getLightingAreaManager().createArea(projectId, 0, "Tower", 1, new ITuyaResultCallback<SimpleAreaBean>() {
            @Override
            public void onSuccess(SimpleAreaBean result) {
                towerId = result.getAreaId();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The looper must run before towerId is used in the setting below.
        ShadowLooper.idleMainLooper();
        AreaSetting favourite = new AreaSetting();
        favourite.setAreaId(towerId);
        // Collection status 1 makes the tower a favourite, which the batch test counts in
        // getCollectionList().
        favourite.setCollectionStatus(1);
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, towerId).changeAreaSettings(favourite, null);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        // Signs out so the next test starts from its own sign-in.
        TestApp.signOut();
    }

    /** The batch is parsed off the main thread; waits for its answer. */
    private void await(int count) throws InterruptedException {
        // Up to 100 rounds of running the looper and sleeping 20 ms, so the wait is about 2 s at
        // most; the final idle delivers anything posted after the last check. It returns even when
        // no answer came, which the project-0 test relies on.
        for (int i = 0; i < 100 && results.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void batchLoadFillsTheCaches() throws Exception {
        new HomeBatchBusiness().refreshHomePage(projectId, callback);
        await(1);
        HomeBatchData data = (HomeBatchData) results.get(0);
        assertEquals("Office", data.getHomeBean().getName());
        // The home bean in the batch result equals the one TuyaHomeDataManager caches for the
        // project.
        assertEquals(data.getHomeBean(), TuyaHomeDataManager.getInstance().getHomeBean(projectId));
        // The tree holds the unassigned area as well; the favourites hold the tower.
        assertEquals(2, data.getAreaLevels().size());
        assertEquals(1, data.getHomeBean().getCollectionList().size());
        // The second entry of the project's cached areas is the tower created in setup.
        assertEquals(towerId, TuyaLightingAreaCacheDisposeManager.getInstance().getProjectAllAreas(projectId).get(1).getAreaId());
        assertNotNull(TuyaLightingAreaCacheDisposeManager.getInstance().getUnSubAreaBean());
    }

    @Test
    public void projectZeroIsIgnoredAndAnUnknownProjectFails() throws Exception {
        // For project 0 no callback arrives, so await runs its full time and results stays empty.
        new HomeBatchBusiness().refreshHomePage(0, callback);
        await(1);
        assertTrue(results.isEmpty());

        // projectId + 1 was never created, so the load must fail with PERMISSION_DENIED, delivered
        // on the main thread.
        new HomeBatchBusiness().refreshHomePage(projectId + 1, callback);
        await(1);
        assertEquals("PERMISSION_DENIED", results.get(0));
    }
}
