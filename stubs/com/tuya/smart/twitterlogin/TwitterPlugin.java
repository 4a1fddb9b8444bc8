// Stand-in for the Twitter sign-in plug-in (the Twitter SDK is a sign-in service, not rebuilt): it takes the result
// the Twitter authorisation screen hands back (request code 140, extras "tk" for the token and "screen_name"), signs
// that Twitter account in with the sign-in service and goes home.
package com.tuya.smart.twitterlogin;

import android.content.Context;

import com.tuya.smart.android.user.SocialLoginStandIn;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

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

    static class TwitterLogin extends SocialLoginStandIn implements ITuyaTwitterLogin {
        TwitterLogin() {
            super("twitter", REQUEST_CODE, "tk", "screen_name");
        }

        @Override
        public boolean supportTwitter(Context context) {
            return support(context);
        }
    }
}
