// Stand-in for the lighting SDK's permissions plugin interface (com.tuya.smart.interior.api.ILightingPermissionsPlugin):
// the cache of the user's permission codes is the lighting SDK's IdentityCacheManager.
package com.tuya.smart.interior.api;

import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;

public interface ILightingPermissionsPlugin {
    IdentityCacheManager getUserPermissions();
}
