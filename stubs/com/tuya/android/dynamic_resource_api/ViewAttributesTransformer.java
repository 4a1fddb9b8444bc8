// Stand-in for the dynamic resource API's view transformer (com.tuya.android.dynamic_resource_api.ViewAttributesTransformer).
package com.tuya.android.dynamic_resource_api;

import android.util.AttributeSet;
import android.view.View;

/** Gets each inflated view of its type with the XML attributes it came from, and returns the view to use. */
public interface ViewAttributesTransformer {
    Class<? extends View> getViewType();

    View transform(View view, AttributeSet attrs);
}
