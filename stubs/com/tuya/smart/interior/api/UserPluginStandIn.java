// Stand-in for the SDK's user plugin: its user instance is the sign-in stand-in the home SDK hands out.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class UserPluginStandIn implements ITuyaUserPlugin {
    @Override
    public ITuyaUser getUserInstance() {
        return TuyaHomeSdk.getUserInstance();
    }
}
