/*
 * Runs the firmware update page for one device: onCreate binds the views, hides the progress bar
 * and button, then startCheck builds NewFirmwareUpgradeBLEPresenter, which drives the page only
 * through the IOtaUpdateView callbacks below (texts, progress, button, status, toasts, finish).
 * The button calls startUpgrade, and back presses pass through canLeave, which combines the
 * presenter's force flag with the last status the presenter set. mPresenter exists only after
 * startCheck, so startUpgrade, canLeave and destroyPresenter rely on it having run. A subclass can
 * swap the extra key and presenter through the protected hooks.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.presenter.NewFirmwareUpgradeBLEPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The BLE firmware update page of device extra devId: it checks the device's firmware, and the
 * button downloads and flashes the pending packages (NewFirmwareUpgradeBLEPresenter).
 */
public class BLEOTAActivity extends BaseActivity implements IOtaUpdateView {
    private NewFirmwareUpgradeBLEPresenter mPresenter;
    private TextView mSubTitle;
    private TextView mDescription;
    private TextView mBottom;
    private TextView mProgressLeft;
    private TextView mProgressRight;
    private ProgressBar mProgressBar;
    private Button mOperation;
    /**
     * Stays 0 until the presenter calls setOTAStatus; only the value 1 keeps the page open in
     * canLeave.
     */
    private int mOtaStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_ota);
        String devId = getIntent().getStringExtra(devIdExtra());
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        TextView name = findViewById(R.id.tv_ble_ota_device);
        // A device missing from the SDK cache gets an empty name instead of a
        // NullPointerException.
        name.setText(device != null ? device.getName() : "");
        mSubTitle = findViewById(R.id.tv_ble_ota_subtitle);
        mDescription = findViewById(R.id.tv_ble_ota_description);
        mBottom = findViewById(R.id.tv_ble_ota_bottom);
        mProgressLeft = findViewById(R.id.tv_ble_ota_progress_left);
        mProgressRight = findViewById(R.id.tv_ble_ota_progress_right);
        mProgressBar = findViewById(R.id.pb_ble_ota);
        mOperation = findViewById(R.id.btn_ble_ota);
        mOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpgrade();
            }
        });
        // Progress and button start hidden and appear only when the presenter asks for them.
        hideProgressBar();
        hideOperationButton();
        // Runs last, after every view field is set, because the presenter may call the view
        // setters at once.
        startCheck(devId);
    }

    /** The extra that names the device; the mesh page has its own. */
    protected String devIdExtra() {
        return "devId";
    }

    protected void startCheck(String devId) {
        mPresenter = new NewFirmwareUpgradeBLEPresenter(this, devId, this);
        mPresenter.check();
    }

    protected void startUpgrade() {
        mPresenter.downloadUpgradePackage();
    }

    /** A forced update can't be left; neither can a flash under way. */
    protected boolean canLeave() {
        return !mPresenter.isForceUpdate() && mOtaStatus != 1;
    }

    protected void destroyPresenter() {
        mPresenter.onDestroy();
    }

    protected int getOtaStatus() {
        return mOtaStatus;
    }

    @Override
    public void onBackPressed() {
        if (!canLeave()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the activity's own teardown.
        destroyPresenter();
    }

    @Override
    public void setSubTitle(String text) {
        mSubTitle.setText(text);
    }

    @Override
    public void setDescription(String text) {
        mDescription.setText(text);
    }

    @Override
    public void setBottomText(String text) {
        mBottom.setText(text);
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void setProgressBarLeftText(boolean show, String text) {
        // The text is set even when hidden, so a later show displays the newest value.
        mProgressLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressLeft.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean show, String text) {
        mProgressRight.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressRight.setText(text);
    }

    @Override
    public void showOperationButton() {
        mOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        mOperation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        mOperation.setText(text);
    }

    @Override
    public void setOTAStatus(int status) {
        mOtaStatus = status;
    }

    @Override
    public void showStatusToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
