/*
 * Shows the nearby-device list: onCreate asks the presenter to check permissions, and the
 * presenter then feeds devices through addScanDeviceBean or updateList. mItems holds the rows,
 * which showItems rebuilds into the layout after each change, and the presenter reads the same
 * list through getShowScanDevice. A tap hands the row to the presenter. Permission, GPS and
 * Bluetooth results rerun the permission check, and the pairing flows' results become
 * configSuccess, alreadyBind or configFail.
 */
package com.tuya.smart.bleconfig.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.bean.ScanDevItemBean;
import com.tuya.smart.bleconfig.presenter.BLEDevScanPresenter;
import com.tuya.smart.bleconfig.utils.CUtils;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE scan page (route "bleScan"): nearby devices in a list; a tap opens the device's add flow,
 * whose result comes back here.
 */
public class BLEScanActivity extends BaseActivity implements IBLEScanView {
    /**
     * REQUEST_OPEN_BLE is the only code started from this class; the others are only matched in
     * the result callbacks.
     */
    private static final int REQUEST_PERMISSION = 222;
    private static final int REQUEST_GPS = 223;
    private static final int REQUEST_OPEN_BLE = 224;
    private static final int REQUEST_SINGLE_BLE = 913;
    private static final int REQUEST_WIFI_BLE = 914;

    private BLEDevScanPresenter mPresenter;
    private LinearLayout mDeviceList;
    private TextView mTip;
    /**
     * Returned by reference from getShowScanDevice, so the presenter sees the rows the view shows.
     */
    private final List<ScanDevItemBean> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_scan);
        mDeviceList = findViewById(R.id.ll_scan_devices);
        mTip = findViewById(R.id.tv_scan_tip);
        mPresenter = new BLEDevScanPresenter(this, this);
        mPresenter.checkScanPermission();
    }

    @Override
    public void addScanDeviceBean(ScanDeviceBean bean) {
        // Devices added together (mesh) share one row per product; the others have a row each.
        if (bean.getConfigType() != null && bean.getConfigType().startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.getType())) {
            // A row matches on both config type and product id. For example, two together-type
            // lamps of product P give one row holding two devices, while a lamp of product Q
            // starts its own row.
            for (ScanDevItemBean item : mItems) {
                if (TextUtils.equals(item.getConfigType(), bean.getConfigType())
                        && TextUtils.equals(item.getProductId(), bean.getProductId())) {
                    item.getDevices().add(bean);
                    showItems();
                    return;
                }
            }
        }
        // Reached when the device isn't a together type or no row matches.
        mItems.add(new ScanDevItemBean(bean));
        showItems();
    }

    @Override
    public void updateList(List<ScanDeviceBean> list) {
        // The list replaces the rows: they are rebuilt from scratch, and grouping is applied again
        // in the same way.
        mItems.clear();
        for (ScanDeviceBean bean : new ArrayList<>(list)) {
            addScanDeviceBean(bean);
        }
        // With an empty list the loop never calls showItems, so this call clears old rows and
        // brings back the scanning tip.
        showItems();
    }

    private void showItems() {
        // Every change rebuilds all rows, so n rows are recreated each time a device arrives.
        mDeviceList.removeAllViews();
        mTip.setText(mItems.isEmpty() ? R.string.bleconfig_scanning : R.string.bleconfig_scan_found);
        for (final ScanDevItemBean item : mItems) {
            TextView row = new TextView(this);
            // A row with three devices named Lamp reads "Lamp x3", and a single device shows just
            // its name.
            String text = item.getDevices().size() > 1 ? item.getName() + " x" + item.getDevices().size() : item.getName();
            // The added label appears only when isBind finds every device of the row bound.
            row.setText(item.isBind() ? text + " " + getString(R.string.bleconfig_scan_added) : text);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter gets a copy, so devices added to the row later don't change
                    // the list it was given.
                    mPresenter.onDeviceClick(item.getConfigType(), new ArrayList<>(item.getDevices()), item);
                }
            });
            mDeviceList.addView(row);
        }
    }

    @Override
    public boolean checkAndOpenBle() {
        if (CUtils.isBluetoothEnabled()) {
            return true;
        }
        // After the system prompt, onActivityResult reruns the permission check, whether or not
        // Bluetooth was turned on.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_OPEN_BLE);
        return false;
    }

    @Override
    public List<ScanDevItemBean> getShowScanDevice() {
        return mItems;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is inspected; a denial leaves the page as it is.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPresenter.checkScanPermission();
        }
    }

    /**
     * A single-BLE or BLE+Wi-Fi flow answers RESULT_OK with key_deviceId on success, the key_error_*
     * details when the device is bound already, and neither on failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GPS || requestCode == REQUEST_OPEN_BLE) {
            mPresenter.checkScanPermission();
        } else if ((requestCode == REQUEST_SINGLE_BLE || requestCode == REQUEST_WIFI_BLE) && resultCode == RESULT_OK && data != null) {
            String devId = data.getStringExtra("key_deviceId");
            String errorCode = data.getStringExtra("key_error_code");
            // A device id wins over an error code, so a result carrying both counts as success.
            if (!TextUtils.isEmpty(devId)) {
                mPresenter.configSuccess(devId, data.getStringExtra("key_uuid"), data.getStringExtra("key_deviceName"));
            } else if (!TextUtils.isEmpty(errorCode)) {
                mPresenter.alreadyBind(data.getStringExtra("key_error_devId"), data.getStringExtra("key_error_msg"),
                        data.getStringExtra("key_error_iconUrl"), data.getStringExtra("key_error_name"), errorCode);
            } else {
                mPresenter.configFail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
