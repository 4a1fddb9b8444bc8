// Stand-in for the dynamic resource API's transformer registry service (com.tuya.android.dynamic_resource_api.AbsTransformerManagerService).
package com.tuya.android.dynamic_resource_api;

import com.tuya.smart.api.service.MicroService;

/** A micro service that keeps the view transformers applied on inflation. */
public abstract class AbsTransformerManagerService extends MicroService {
    public abstract void register(ViewAttributesTransformer transformer);
}
