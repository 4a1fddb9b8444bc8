/*
 * Bridges Firebase Cloud Messaging to the app's push pipeline through a lazily created singleton.
 * onReceive turns a message's data into JSON, parses its "link" field into a PushBean, and passes
 * it to PushCenterService on the "fcm" channel. When a StatService is registered, it also records
 * a delivery event. getFCMToken fetches the Firebase token asynchronously and registers it with
 * the home SDK push instance under "fcm". removeFCMToken deletes the Firebase instance id on an IO
 * thread, and the two getJsonObject helpers copy a Bundle or Map key by key into a JSONObject.
 */
package com.tuya.smart.fcmpush.fcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.fcmpush.utils.GoogleServiceUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmManager {

    public static final String TAG = "FcmManager";

    public static final long PUSH_INTERVAL = 60 * 1000;
    /**
     * Singleton instance, created on the first getInstance call.
     */
    private static FcmManager mFcmManger;
    protected String mSenderId;

    private FcmManager() {
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized FcmManager getInstance() {
        if (mFcmManger == null) {
            mFcmManger = new FcmManager();
        }
        return mFcmManger;
    }

    /**
     * Only records the sender id; the context argument is not read.
     */
    public void init(Context context, String sendId) {
        this.mSenderId = sendId;
    }

    public void onReceive(PushModel pushModel) {
        L.d(FcmManager.TAG, "push data--->" + pushModel.getData());
        JSONObject jsonObject = FcmManager.getJsonObject(pushModel.getData());
        L.d(FcmManager.TAG, "push jsonObject--->" + jsonObject);
        try {
            // getString throws JSONException when "link" is missing, and the catch below only logs
            // it, so such a message never reaches the push center.
            PushBean pushBean = PushUtil.parseMessage(jsonObject.getString("link"));
            // Debug builds prefix the content to show the channel, e.g. "Door opened" becomes "fcm
            // Door opened".
            if (SmartInitializer.isDebug && pushBean != null)
                pushBean.setCt("fcm " + pushBean.getCt());
            if (pushBean != null) {
                PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
                pushCenterService.onPostData(pushBean, "fcm");

                StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                if (service != null) {
                    // Event fields are the message id, the bean's own timestamp as "rts", the
                    // current synced timestamp as "ts", and the channel name.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("msgid", pushBean.getMsgId());
                    hashMap.put("rts", pushBean.getTs());
                    hashMap.put("ts", String.valueOf(TimeStampManager.instance().getCurrentTimeStamp()));
                    hashMap.put("channel", "fcm");
                    service.event("3d373a2d9fe7aeca7334c07fbccd17a3", hashMap);
                }

            }

        } catch (JSONException e) {
            L.e(FcmManager.TAG, e.toString());
        }
    }


    public void getFCMToken() {
        // Nothing is requested while the sender id checked by CheckPackageExistUtils is empty.
        if (CheckPackageExistUtils.senderIdEmpty()) return;
        try {

            // The listener runs on completion whether or not the task succeeded, and it reads the
            // token through getToken rather than from the task result.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            String token = FirebaseInstanceId.getInstance().getToken();
                            L.d(TAG, "FCMManager token=" + token);
                            // A null or empty token is logged and never registered; a valid token
                            // is registered under the "fcm" type, and both outcomes are only
                            // logged.
                            if (!TextUtils.isEmpty(token)) {
                                TuyaHomeSdk.getPushInstance().registerDevice(token,
                                        "fcm", new IResultCallback() {

                                            @Override
                                            public void onError(String code, String error) {
                                                L.d(TAG, "register device failed" + code);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                L.d(TAG, "register device success");
                                            }
                                        });
                            } else {
                                L.e(TAG, "FCMManager token is empty !");
                            }
                        }
                    });
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }


    public void removeFCMToken() {
        // Skipped when Google Play Services are unavailable.
        if (!GoogleServiceUtils.checkPlayServices(MicroContext.getApplication())) return;
        // deleteInstanceId blocks, so it runs on the IO scheduler instead of the caller's thread,
        // and failures are only printed.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each value is copied as-is; an entry that JSONObject.put rejects, such as a NaN number, is
     * printed and skipped while the rest are still copied.
     */
    public static JSONObject getJsonObject(Bundle data) {
        JSONObject jsonObject = new JSONObject();
        Set<String> set = data.keySet();
        for (String key : set) {
            try {
                jsonObject.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static JSONObject getJsonObject(Map data) {
        JSONObject jsonObject = new JSONObject();
        // Unchecked cast: keys must be Strings, or iteration fails with ClassCastException.
        Set<String> set = (Set<String>) data.keySet();
        for (String key : set) {
            try {
                jsonObject.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
