/*
 * Re-applies an androidx Toolbar's title when the layout gave it as a resource reference, and tags
 * the toolbar with that resource id. Other views, and toolbars with literal titles, are returned
 * unchanged.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;

class SupportToolbarTransformer implements ViewAttributesTransformer {

    private static final String ATTRIBUTE_TITLE = "title";
    private static final String ATTRIBUTE_APP_TITLE = "app:title";

    @Override
    public Class<? extends View> getViewType() {
        return Toolbar.class;
    }

    @Override
    public View transform(View view, AttributeSet attrs) {
        if (view == null || !getViewType().isInstance(view)) {
            return view;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attributeName = attrs.getAttributeName(i);
            // Both the bare and the "app:"-prefixed attribute names are accepted, as either form
            // may be reported by the AttributeSet.
            switch (attributeName) {
                case ATTRIBUTE_TITLE:
                case ATTRIBUTE_APP_TITLE:
                    String text = attrs.getAttributeValue(i);
                    // Literal title text is left as the inflater set it, and only "@" references
                    // are re-applied.
                    if (text != null && text.startsWith("@")) {
                        int resId = attrs.getAttributeResourceValue(i, 0);
                        // If the value does not resolve to a resource, getAttributeResourceValue
                        // returns 0, and 0 is passed on as it is.
                        setTitle(view, resId);
                    }
                    break;
                default:

            }
        }
        return view;
    }

    private void setTitle(View view, int resId) {
        Toolbar toolbar = (Toolbar) view;
        // Toolbar.setTitle(int) resolves the text through the toolbar's own context. The tag keeps
        // the id for later lookup under R.id.resource_id_tag.
        toolbar.setTitle(resId);
        view.setTag(R.id.resource_id_tag, resId);
    }
}
