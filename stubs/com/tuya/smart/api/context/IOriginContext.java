// Stand-in for the framework's wrapped-context interface (com.tuya.smart.api.context.IOriginContext).
package com.tuya.smart.api.context;

import android.content.Context;

/** A context wrapper that can give back the context it wraps. */
public interface IOriginContext {
    Context getOriginContext();
}
