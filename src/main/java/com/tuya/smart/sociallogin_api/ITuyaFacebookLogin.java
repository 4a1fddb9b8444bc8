package com.tuya.smart.sociallogin_api;

import android.content.Context;
import android.content.Intent;

/**
 * Sign-in through Facebook, as the Facebook plug-in provides it.
 */
public interface ITuyaFacebookLogin {
    boolean supportFacebook(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
