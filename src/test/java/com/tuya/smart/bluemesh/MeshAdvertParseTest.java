/*
 * Robolectric tests of the scan filters and parsers on adverts built by BleAdvertisement. A
 * SIG-mesh advert must pass MeshServiceManager.scanDataFilter and be refused by
 * SingleBleServiceManager.scanFilter, and a single-BLE advert the other way round. The SIG and
 * classic mesh parsers must answer null on truncated or missing data. The filters return JSON
 * strings, which the tests parse with fastjson.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensanor.lighting.control.TestApp;
import com.tuya.sdk.blescan.BleAdvertisement;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bleconfig.action.MeshServiceManager;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.bluemesh.util.BlueMeshSearchUtils;
import com.tuya.smart.bluemesh.util.SigMeshSearchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Advertisement bytes -> device fields; a record that runs
 * short gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshAdvertParseTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    @Test
    public void sigMeshAdvertPassesTheMeshFilterOnly() {
        byte[] advert = BleAdvertisement.sigMesh("dc:23:4d:00:00:07", 0x0108, "pidmesh7");
        // The id is the MAC passed to the filter, not the one built into the advert.
        JSONObject found = JSON.parseObject(MeshServiceManager.scanDataFilter(advert, "bulb", "AA:00:00:00:00:07", -40));
        assertEquals("AA:00:00:00:00:07", found.getString("id"));
        assertEquals(BleConfigType.PROVIDER_MESH.getType(), found.getString("providerName"));
        assertEquals(BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType(), found.getString("configType"));
        assertEquals("pidmesh7", found.getString("productId"));
        // Category bytes arrive low byte first and read high byte first.
        assertEquals("0108", found.getJSONObject("data").getString("category"));
        // The single-BLE filter answers null, so the device is not taken for a single-BLE one.
        assertNull(SingleBleServiceManager.scanFilter(advert, "bulb", "AA:00:00:00:00:07"));
    }

    @Test
    public void singleBleAdvertIsNoMeshDevice() {
        // Built as KIND_WIFI with flag 1; the filter maps the kind to CONFIG_TYPE_WIFI and passes
        // the flag through.
        byte[] advert = BleAdvertisement.singleBle("lamp", "uuid-9", "pidlamp9", BleAdvertisement.KIND_WIFI, 1);
        assertNull(MeshServiceManager.scanDataFilter(advert, "lamp", "AA:00:00:00:00:09", -40));
        JSONObject found = JSON.parseObject(SingleBleServiceManager.scanFilter(advert, "lamp", "AA:00:00:00:00:09"));
        assertEquals(BleConfigType.CONFIG_TYPE_WIFI.getType(), found.getString("configType"));
        assertEquals(1, found.getIntValue("flag"));
    }

    @Test
    public void shortRecordsGiveNull() {
        byte[] advert = BleAdvertisement.sigMesh("dc:23:4d:00:00:07", 0x0108, "pidmesh7");
        // Service data of 15 bytes lacks the last product key byte.
        assertNull(SigMeshSearchUtils.parseSearchResult(advert, new byte[15], "AA", "bulb", -40));
        // A beacon whose length byte runs past the end of the record.
        assertNull(SigMeshSearchUtils.getMeshBeaconData(new byte[]{0x10, 0x2B, 0x00, 0x01}));
        // Only the first 8 bytes of the advert, with no service data, give null from the classic
        // mesh parser.
        assertNull(BlueMeshSearchUtils.parseSearchResult(null, Arrays.copyOf(advert, 8), "AA", "out_of_mesh", -40));
        // Null advert and null service data also give null, not an exception.
        SearchDeviceBean none = BlueMeshSearchUtils.parseSearchResult(null, null, "AA", "out_of_mesh", -40);
        assertNull(none);
    }
}
