package com.tuya.smart.sociallogin_api;

import android.content.Context;
import android.content.Intent;

/**
 * Sign-in through Twitter, as the Twitter plug-in provides it.
 */
public interface ITuyaTwitterLogin {
    boolean supportTwitter(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
