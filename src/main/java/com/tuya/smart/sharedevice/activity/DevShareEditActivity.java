/*
 * Reads the device id from the intent, then wires two buttons and, on open, asks the cloud who
 * shared the device. The share button sends the typed account and the signed-in user's phone code
 * for this one device and writes the outcome into the result text. The remove button drops the
 * share and closes the page on success. The owner lookup's result decides whether the owner line
 * and the remove button are visible. All three requests go through one ShareBusiness, ended in
 * onDestroy.
 */
package com.tuya.smart.sharedevice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.SharePersonalBean;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Collections;

/**
 * A device's sharing (route "dev_share_edit", extra "intent_devid"): share it with an account; a
 * device shared with the signed-in user shows who shared it and can be removed.
 */
public class DevShareEditActivity extends BaseActivity {

    /**
     * One instance for all three requests, so one onDestroy call covers them.
     */
    private final ShareBusiness mBusiness = new ShareBusiness();
    private String mDevId;
    private TextView mOwner;
    private TextView mResult;
    private View mRemove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_dev_share);
        mDevId = getIntent().getStringExtra("intent_devid");
        mOwner = findViewById(R.id.tv_share_owner);
        mResult = findViewById(R.id.tv_share_result);
        mRemove = findViewById(R.id.btn_share_remove);
        // Final so the click listener can read it.
        final EditText account = findViewById(R.id.et_share_account);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is sent with the signed-in user's own phone code.
                String countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                // Spaces around the account are trimmed; the device list holds only this device.
                mBusiness.addShareForDevice(countryCode, account.getText().toString().trim(),
                        Collections.singletonList(mDevId), new Business.ResultListener<SharePersonalBean>() {
                            @Override
                            public void onFailure(BusinessResponse response, SharePersonalBean bean, String apiName) {
                                // Failures stay on the page with the error text shown.
                                mResult.setText(response.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse response, SharePersonalBean bean, String apiName) {
                                // Names the person the device was shared with, by nickname.
                                mResult.setText(getString(R.string.sharedevice_shared_with, bean.getNickName()));
                            }
                        });
            }
        });
        mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the page closes; on failure the error is shown and the page stays.
                mBusiness.removeShareDev(mDevId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                        mResult.setText(response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        finish();
                    }
                });
            }
        });
        // Success shows the owner's name and the remove button; failure hides both.
        mBusiness.getShareDevFromInfo(mDevId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String owner, String apiName) {
                mOwner.setVisibility(View.GONE);
                mRemove.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BusinessResponse response, String owner, String apiName) {
                mOwner.setText(getString(R.string.sharedevice_shared_by, owner));
                mOwner.setVisibility(View.VISIBLE);
                mRemove.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This page's requests are ended before the activity itself is torn down.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
