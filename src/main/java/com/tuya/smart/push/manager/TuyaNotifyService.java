/*
 * Handles each Umeng message. It reads the "body" extra, pulls the link out of it, turns that link
 * into a PushBean with PushUtil.parseMessage and posts it to the push centre under channel
 * "umeng". An empty body, an unparsable link or a missing push centre service each end the call
 * with nothing posted, and malformed JSON is logged.
 */
package com.tuya.smart.push.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.umeng.message.UmengMessageService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Umeng messages. The message body is JSON whose "extra" holds the message "link"; the
 * parsed link goes to the push centre under the "umeng" channel.
 */
public class TuyaNotifyService extends UmengMessageService {
    private static final String TAG = "TuyaNotifyService";
    public static final String EXTRA_BODY = "body";

    @Override
    public void onMessage(Context context, Intent intent) {
        String body = intent.getStringExtra(EXTRA_BODY);
        L.d(TAG, "umeng message: " + body);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject message = new JSONObject(body);
            JSONObject extra = message.optJSONObject("extra");
            // A body without an "extra" object falls back to a top-level "link". optString yields
            // an empty string, not null, when the key is absent.
            String link = extra != null ? extra.optString("link") : message.optString("link");
            PushBean pushBean = PushUtil.parseMessage(link);
            // A null result means the link gave nothing to post.
            if (pushBean == null) {
                return;
            }
            PushCenterService service = MicroServiceManager.getInstance()
                    .findServiceByInterface(PushCenterService.class.getName());
            if (service != null) {
                service.onPostData(pushBean, "umeng");
            }
        } catch (JSONException e) {
            L.e(TAG, e.toString());
        }
    }
}
