// Stand-in for the Twitter sign-in plug-in (the Twitter SDK is a sign-in service, not rebuilt): it takes the result
// the Twitter authorisation screen hands back (request code 140, extras "tk" for the token and "screen_name"), signs
// that Twitter account in with the sign-in service and goes home.
package com.tuya.smart.twitterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;
import com.tuya.smart.sociallogin_api.SocialLoginUtils;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

import java.lang.ref.WeakReference;

public class TwitterPlugin extends SocialLoginPluginManager.HolderPlugin implements ITuyaTwitterLoginPlugin {
    /** The request code the Twitter authorisation screen answers with. */
    public static final int REQUEST_CODE = 140;

    private final TwitterLogin login = new TwitterLogin();

    @Override
    protected void configure() {
        registerService(ITuyaTwitterLoginPlugin.class, this);
    }

    @Override
    public ITuyaTwitterLogin getTwitterLoginInstance() {
        return login;
    }

    static class TwitterLogin implements ITuyaTwitterLogin {
        private WeakReference<Context> screen = new WeakReference<>(null);

        @Override
        public boolean supportTwitter(Context context) {
            screen = new WeakReference<>(context);
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            ((UserStandIn) TuyaHomeSdk.getUserInstance()).socialLogin("twitter", data.getStringExtra("tk"),
                    data.getStringExtra("screen_name"), new ILoginCallback() {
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
