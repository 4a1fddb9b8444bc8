/*
 * Process-wide singleton around the SDK BLE scanner. start issues one 90-second ADD-type scan
 * request. Each found device is moved onto the single "bleConfigThread", where onDeviceFoundedDeal
 * derives an id from the scan record, drops repeats, resolves the bean through queryScanData and
 * forwards it to the listener. The scanner's cancel and stop callbacks clear mIsScanning and
 * become onScanStop and onScanOver. Seen ids persist across scans until clearScanDeviceBean is
 * called.
 */
package com.tuya.smart.bleconfig.model;

import com.tuya.sdk.ble.core.utils.TuyaBeaconParser;
import com.tuya.sdk.blescan.FilterTypeEnum;
import com.tuya.sdk.blescan.ITuyaBleScanner;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;
import com.tuya.smart.bleconfig.utils.CByteUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BLEConfigScanner {


    private static final String TAG = "scan:ConfigScanner";

    /**
     * 90 * 1000 = 90000 ms, passed as the scan duration.
     */
    protected static int TIME_OUT_SCAN = 90 * 1000;
    private OnScanListener mOnScanListener;
    /**
     * This flag makes start and stop do nothing when the scanner is already in the requested
     * state.
     */
    private boolean mIsScanning = false;
    private static volatile BLEConfigScanner mInstance;
    /**
     * One single-thread executor runs all onDeviceFoundedDeal calls one after another, so the
     * contains-then-add check on mAlwaysScanDevices is never interleaved between two devices.
     */
    private Scheduler observeOnSchedule = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "bleConfigThread");
        }
    }));;
    private ITuyaBleScanner bleScanner;
    //由于蓝牙扫描返回结果有重复，这块做一次去重处理
    private List<String> mAlwaysScanDevices = Collections.synchronizedList(new ArrayList<String>());
    private BLEConfigActionBusiness mBusiness;

    private BLEConfigScanner() {
        bleScanner = TuyaBleScanner.newInstance(MicroContext.getApplication());
        mBusiness = new BLEConfigActionBusiness();
    }

    /**
     * Double-checked locking on the volatile mInstance, so only one scanner is ever created.
     */
    public static BLEConfigScanner instance() {
        if (mInstance == null) {
            synchronized (BLEConfigScanner.class) {
                if (mInstance == null) {
                    mInstance = new BLEConfigScanner();
                }
            }
        }
        return mInstance;
    }

    private static String generateSearchResultId(byte[] bytes) {
        // If the beacon parser extracts the 0xff-type data, that becomes the id source; otherwise
        // the raw scan record is used. A null record with nothing parsed gives a null id.
        byte[] uuidByte = TuyaBeaconParser.parserBeanMerge(0xff, bytes);
        if (uuidByte != null) {
            bytes = uuidByte;
        }
        if(bytes != null) {
            return CByteUtils.byteToString(bytes);
        }
        return null;
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
    }

    private void onDeviceFoundedDeal(ScanLeBean scanLeDeviceBean) {
        String id = generateSearchResultId(scanLeDeviceBean.scanRecord);
        // Records without an id are dropped.
        if (null == id || mAlwaysScanDevices.contains(id)) {
            return;
        }
        // The id is recorded before queryScanData runs. A record that no filter recognises is
        // therefore also skipped on later sightings, until clearScanDeviceBean runs.
        mAlwaysScanDevices.add(id);

        ScanDeviceBean scanDeviceBean = mBusiness.queryScanData(scanLeDeviceBean);

        if (scanDeviceBean != null && mOnScanListener != null) {
            L.i(TAG, "onDeviceFoundedDeal: address = " + scanLeDeviceBean.address + " ,id = " + id + "， name = " + scanLeDeviceBean.name);
            mOnScanListener.onNewDevice(scanDeviceBean);
        }

    }

    public void start() {
        L.d(TAG, "start scan ... mIsScanning " + mIsScanning);
        if (mIsScanning) {
            return;
        }

        // The flag is set as soon as the request is built, so a second start() before onScanStart
        // still returns early.
        mIsScanning = true;
        ScanRequest scanRequest = new ScanRequest.Builder().setDuration(TIME_OUT_SCAN)
                .setType(FilterTypeEnum.ADD).setResponse(new LeScanResponse() {
            @Override
            public void onScanStart() {
                L.d(TAG, "onSearchStarted() called");
                mIsScanning = true;
                if (mOnScanListener != null) {
                    mOnScanListener.onScanStart();
                }
            }

            @Override
            public void onScanCancel() {
                L.d(TAG, "scan .... onSearchCanceled..");
                // A cancelled scan becomes onScanStop, while a scan that ends by itself becomes
                // onScanOver, which the model uses to report an empty result.
                mIsScanning = false;
                if (mOnScanListener != null) {
                    mOnScanListener.onScanStop();
                }
            }

            @Override
            public void onScanStop() {
                L.d(TAG, "scan .... onSearchStopped..");
                mIsScanning = false;
                if (mOnScanListener != null) {
                    mOnScanListener.onScanOver();
                }
            }

            @Override
            public void onDeviceFounded(final ScanLeBean scanLeDeviceBean) {
                // Moves processing off the scanner's callback thread onto bleConfigThread.
                Observable.just(scanLeDeviceBean)
                        .observeOn(observeOnSchedule)
                        .subscribe(new Consumer<ScanLeBean>() {
                            @Override
                            public void accept(ScanLeBean clientBleLeScanDeviceBean) throws Exception {
                                onDeviceFoundedDeal(clientBleLeScanDeviceBean);
                            }
                        });
            }
        }).build();
        bleScanner.addScanRequest(scanRequest);
    }

    public void stop() {
        L.d(TAG, "stop scan ... mIsScanning " + mIsScanning);
        if (!mIsScanning) {
            return;
        }

        // The flag is cleared here as well as in the scanner callbacks, so start() can run again
        // right away.
        mIsScanning = false;
        bleScanner.stopScan();
    }

    public void clearScanDeviceBean(){
        // Forgets every seen id, so devices already reported can be reported again.
        mAlwaysScanDevices.clear();
    }
}
