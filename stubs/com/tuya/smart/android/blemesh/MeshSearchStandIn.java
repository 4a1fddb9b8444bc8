// Stand-in for the Bluetooth mesh SDK's search (TuyaHomeSdk.getTuyaBlueMeshConfig().newTuyaBlueMeshSearch): there is
// no radio here. It listens through the BLE scanner stand-in for the builder's time and reports each nearby device
// (TuyaBleScanner.putNearby) that advertises the mesh name looked for, once; then the end of the search.
package com.tuya.smart.android.blemesh;

import android.text.TextUtils;

import com.tuya.sdk.blescan.ITuyaBleScanner;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;

import java.util.HashSet;
import java.util.Set;

public class MeshSearchStandIn implements ITuyaBlueMeshSearch, LeScanResponse {
    private final SearchBuilder builder;
    private final Set<String> reported = new HashSet<>();
    private ITuyaBleScanner scanner;

    public MeshSearchStandIn(SearchBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void startSearch() {
        reported.clear();
        if (scanner == null) {
            scanner = TuyaBleScanner.newInstance(null);
        }
        scanner.addScanRequest(new ScanRequest.Builder()
                .setDuration((int) (builder.getTimeOut() * 1000))
                .setResponse(this)
                .build());
    }

    /** Stopped by the app: no end is reported. */
    @Override
    public void stopSearch() {
        if (scanner != null) {
            scanner.stopScan();
        }
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanCancel() {
    }

    @Override
    public void onScanStop() {
        if (builder.getListener() != null) {
            builder.getListener().onSearchFinish();
        }
    }

    @Override
    public void onDeviceFounded(ScanLeBean bean) {
        if (!TextUtils.equals(bean.name, builder.getMeshName()) || !reported.add(bean.address)
                || builder.getListener() == null) {
            return;
        }
        SearchDeviceBean device = new SearchDeviceBean();
        device.setMacAdress(bean.address);
        device.setMeshName(bean.name);
        device.setRssi(bean.rssi);
        device.setScanRecord(bean.scanRecord);
        builder.getListener().onSearched(device);
    }
}
