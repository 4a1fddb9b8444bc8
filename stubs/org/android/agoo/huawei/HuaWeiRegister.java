// Stand-in for Umeng's agoo Huawei channel registrar: the Huawei push token (from the manifest's HMS app id) is
// handed to the push agent.
package org.android.agoo.huawei;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.PushTokens;

public class HuaWeiRegister {
    public static final String VENDOR = "huawei";

    public static void register(Application application) {
        String appId = null;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("com.huawei.hms.client.appid");
                appId = value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        PushAgent.getInstance(application).setVendorToken(VENDOR, PushTokens.token(application, VENDOR, appId, 64));
    }
}
