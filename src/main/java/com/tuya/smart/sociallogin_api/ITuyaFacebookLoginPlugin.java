package com.tuya.smart.sociallogin_api;

/**
 * The Facebook plug-in, registered with SocialLoginPluginManager under this interface.
 */
public interface ITuyaFacebookLoginPlugin {
    ITuyaFacebookLogin getFacebookLoginInstance();
}
