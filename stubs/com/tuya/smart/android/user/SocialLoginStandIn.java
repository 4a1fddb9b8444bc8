// Stand-in for a social network's sign-in SDK (Facebook, Twitter; sign-in services, not rebuilt): it takes the result the
// network's login screen hands back (its request code, the token and the user name in the given extras), signs that
// account in with the sign-in service and goes home from the screen that asked.
package com.tuya.smart.android.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.SocialLoginUtils;

import java.lang.ref.WeakReference;

public abstract class SocialLoginStandIn {
    private final String platform;
    private final int requestCode;
    private final String tokenExtra;
    private final String nameExtra;
    private WeakReference<Context> screen = new WeakReference<>(null);

    protected SocialLoginStandIn(String platform, int requestCode, String tokenExtra, String nameExtra) {
        this.platform = platform;
        this.requestCode = requestCode;
        this.tokenExtra = tokenExtra;
        this.nameExtra = nameExtra;
    }

    /** Remembers the screen that asks; the network's sign-in is always there. */
    protected boolean support(Context context) {
        screen = new WeakReference<>(context);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ((UserStandIn) TuyaHomeSdk.getUserInstance()).socialLogin(platform, data.getStringExtra(tokenExtra),
                data.getStringExtra(nameExtra), new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        Context context = screen.get();
                        if (context instanceof Activity) {
                            SocialLoginUtils.loginSuccess((Activity) context);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
    }
}
