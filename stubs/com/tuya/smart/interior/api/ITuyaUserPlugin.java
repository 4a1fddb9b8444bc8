// Stand-in for the SDK's user plugin interface (com.tuya.smart.interior.api.ITuyaUserPlugin): hands out the user instance.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
