// Stand-in for Umeng's agoo Meizu push receiver: a Meizu registration feedback hands the push id to the push agent;
// a Meizu message is passed on to the app's Umeng message service.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.PushAgent;

public class MeizuPushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String EXTRA_PUSH_ID = "extra_app_push_id";
    public static final String EXTRA_BODY = "body";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER_FEEDBACK.equals(action)) {
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            if (!TextUtils.isEmpty(pushId)) {
                PushAgent.getInstance(context).setVendorToken(MeizuRegister.VENDOR, pushId);
            }
        } else if (ACTION_MESSAGE.equals(action)) {
            Class<?> service = PushAgent.getInstance(context).getPushIntentServiceClass();
            if (service != null) {
                Intent message = new Intent(context, service);
                message.putExtra(EXTRA_BODY, intent.getStringExtra(EXTRA_BODY));
                context.startService(message);
            }
        }
    }
}
