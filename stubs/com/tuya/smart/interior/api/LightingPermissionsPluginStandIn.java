// Stand-in for the lighting SDK's permissions plugin: the permission codes are cached in IdentityCacheManager,
// where the app's identity checks read them.
package com.tuya.smart.interior.api;

import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;

public class LightingPermissionsPluginStandIn implements ILightingPermissionsPlugin {
    @Override
    public IdentityCacheManager getUserPermissions() {
        return IdentityCacheManager.getInstance();
    }
}
