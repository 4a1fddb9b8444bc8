// Stand-in for the home SDK's entry point.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.api.ITuyaUser;

public class TuyaHomeSdk {
    private static final UserStandIn USER = new UserStandIn();

    public static ITuyaUser getUserInstance() {
        return USER;
    }
}
