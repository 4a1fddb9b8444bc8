/*
 * Drives the camera QR step. The constructor works out a square size, the screen width minus 50
 * dp, and asks an SDK activator to create a QR code for the SSID, password and token in the
 * fragment's arguments. The activator returns a URL through onQRCodeSuccess; the URL is encoded to
 * a bitmap and posted to the view on the UI thread. gotoNextInfo forwards the same three values to
 * the next page and needs the bundle, which onDestroy clears.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.zxing.WriterException;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.utils.QrCodeUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DensityUtil;

public class CameraConfigFragmentPresenter extends BasePresenter {

    private ICameraView mView;
    private Activity context;
    protected ITuyaCameraDevActivator mTuyaActivator;
    private Bundle mBundle;

    public CameraConfigFragmentPresenter(Context context, ICameraView cameraView, Bundle bundle) {
        super(context);
        mView = cameraView;
        // The context is cast to Activity, so callers must pass an Activity; runOnUiThread and
        // getWindow below depend on this.
        this.context = (Activity) context;
        mBundle = bundle;
        // Example: if dip2px scales by a density of 3, 50 dp is 150 px, so a screen 1080 px wide
        // gives a 930-pixel square.
        int widthAndHeight = DensityUtil.getScreenDispalyWidth(context) - DensityUtil.dip2px(context, 50.0f);
        createQRCode(bundle, widthAndHeight);
    }

    private void createQRCode(Bundle mConfigBundle, final int widthAndHeight) {
        String ssid = mConfigBundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = mConfigBundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = mConfigBundle.getString("INTENT_CONFIG_DEV_TOKEN");
        // No timeout is set, and errors and activation results are ignored here; this activator is
        // used only for the QR URL it returns.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                        .setContext(context)
                        .setSsid(ssid)
                        .setPassword(password)
                        .setToken(token)
                        .setListener(new ITuyaSmartCameraActivatorListener() {
                            @Override
                            public void onQRCodeSuccess(String qrcodeUrl) {
                                // Calls the public String overload; widthAndHeight is final so
                                // this callback can capture it.
                                createQRCode(qrcodeUrl, widthAndHeight);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {

                            }
                        }));
        // The result does not come back from this call; it arrives through onQRCodeSuccess in the
        // listener above.
        mTuyaActivator.createQRCode();
    }

    /**
     * 去配置说明的Activity
     */
    public void gotoHelpActivity(Context context) {
        Intent helpIntent = new Intent(context, CameraConfigHelpActivity.class);
        helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(helpIntent);
    }


    public void gotoNextInfo() {
        // A fresh bundle moves the values from the INTENT_CONFIG_DEV_* keys to the extra_key_*
        // keys.
        Bundle bundle = new Bundle();
        String ssid = mBundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = mBundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = mBundle.getString("INTENT_CONFIG_DEV_TOKEN");
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", token);
        //设备配网换页
        TuyaConfigEventSender.sendDevConfigChangePage(12, bundle);
    }

    public void createQRCode(String content, int widthAndHeight) {
        // If encoding throws WriterException, the stack trace is printed and a null bitmap is
        // passed on to the view.
        Bitmap tempBitmap = null;
        try {
            tempBitmap = QrCodeUtils.createQRCode(content, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The value is copied into a final local so the Runnable can capture it.
        final Bitmap bitmap = tempBitmap;
        // The activator callback can arrive off the main thread, so the view update is posted to
        // the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mView != null) {
                    mView.showQRCode(bitmap);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the bundle is cleared, gotoNextInfo can no longer read its values.
        mBundle = null;
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    public void changeScreanBright() {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Sets brightness for this window only, at 0.7 on Android's 0 to 1 scale; nothing in this
        // class restores it.
        lp.screenBrightness = 0.7f;
        context.getWindow().setAttributes(lp);
    }
}
