package com.tuya.smart.sociallogin_api;

/**
 * The Twitter plug-in, registered with SocialLoginPluginManager under this interface.
 */
public interface ITuyaTwitterLoginPlugin {
    ITuyaTwitterLogin getTwitterLoginInstance();
}
