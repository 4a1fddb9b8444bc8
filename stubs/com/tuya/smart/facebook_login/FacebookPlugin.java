// Stand-in for the Facebook sign-in plug-in (the Facebook SDK is a sign-in service, not rebuilt): it takes the result
// the Facebook login screen hands back (request code 64206, extras "access_token" and "user_name"), signs that Facebook
// account in with the sign-in service and goes home.
package com.tuya.smart.facebook_login;

import android.content.Context;

import com.tuya.smart.android.user.SocialLoginStandIn;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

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

    static class FacebookLogin extends SocialLoginStandIn implements ITuyaFacebookLogin {
        FacebookLogin() {
            super("facebook", REQUEST_CODE, "access_token", "user_name");
        }

        @Override
        public boolean supportFacebook(Context context) {
            return support(context);
        }
    }
}
