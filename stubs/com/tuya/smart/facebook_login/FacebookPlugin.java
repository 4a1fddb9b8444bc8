// Stand-in for the Facebook sign-in plug-in (the Facebook SDK is a sign-in service, not rebuilt): it takes the result
// the Facebook login screen hands back (request code 64206, extras "access_token" and "user_name"), signs that Facebook
// account in with the sign-in service and goes home.
package com.tuya.smart.facebook_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.SocialLoginUtils;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

import java.lang.ref.WeakReference;

public class FacebookPlugin extends SocialLoginPluginManager.HolderPlugin implements ITuyaFacebookLoginPlugin {
    /** The request code the Facebook login screen answers with. */
    public static final int REQUEST_CODE = 64206;

    private final FacebookLogin login = new FacebookLogin();

    @Override
    protected void configure() {
        registerService(ITuyaFacebookLoginPlugin.class, this);
    }

    @Override
    public ITuyaFacebookLogin getFacebookLoginInstance() {
        return login;
    }

    static class FacebookLogin implements ITuyaFacebookLogin {
        private WeakReference<Context> screen = new WeakReference<>(null);

        @Override
        public boolean supportFacebook(Context context) {
            screen = new WeakReference<>(context);
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            ((UserStandIn) TuyaHomeSdk.getUserInstance()).socialLogin("facebook", data.getStringExtra("access_token"),
                    data.getStringExtra("user_name"), new ILoginCallback() {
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
}
