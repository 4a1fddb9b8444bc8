/*
 * Exposes the Twitter and Facebook login objects from plugins fetched once, when this class loads,
 * from SocialLoginPluginManager's registry. Each getter returns null when its plugin was never
 * registered, for example when the plugin class could not be loaded. Callers must therefore check
 * for null.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginManager {
    private static final String TAG = "SocialLoginManager";
    /**
     * Read once at class load, so a plugin registered after that point is not seen by this final
     * field.
     */
    private static final ITuyaTwitterLoginPlugin mTwitterLognPlugin =
            SocialLoginPluginManager.service(ITuyaTwitterLoginPlugin.class);
    private static final ITuyaFacebookLoginPlugin mFacebookLoginPlugin =
            SocialLoginPluginManager.service(ITuyaFacebookLoginPlugin.class);

    public static ITuyaTwitterLogin getTwitterLoginInstance(){
        if (mTwitterLognPlugin == null){
            return null;
        }
        return mTwitterLognPlugin.getTwitterLoginInstance();
    }

    public static ITuyaFacebookLogin getFacebookLoginInstance(){
        if (mFacebookLoginPlugin == null){
            return null;
        }
        return mFacebookLoginPlugin.getFacebookLoginInstance();
    }
}
