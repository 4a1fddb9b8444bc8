/*
 * Post-processes inflated ImageView instances. Plain AppCompat image views and image buttons are
 * replaced with Dynamic versions built from the same attributes. Then any src given as a resource
 * reference is applied again, and the view is tagged with that resource id.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;
import com.tuya.smart.dynamic.resource.view.DynamicImageButton;
import com.tuya.smart.dynamic.resource.view.DynamicImageView;

public class ImageViewTransformer implements ViewAttributesTransformer {

  private static final String ATTRIBUTE_SRC = "src";
  private static final String ATTRIBUTE_ANDROID_SRC = "android:src";

  @Override
  public Class<? extends View> getViewType() {
    return ImageView.class;
  }

  @Override
  public View transform(View view, AttributeSet attrs) {
    if (view == null || !getViewType().isInstance(view)) {
      return view;
    }
    // The match is on the simple class name only, so a subclass with another name keeps its own
    // instance. Any class named exactly AppCompatImageButton or AppCompatImageView is replaced.
    if (view.getClass().getSimpleName().equals(AppCompatImageButton.class.getSimpleName())) {
      view = new DynamicImageButton(view.getContext(), attrs);
    } else if (view.getClass().getSimpleName().equals(AppCompatImageView.class.getSimpleName())) {
      view = new DynamicImageView(view.getContext(), attrs);
    }
    // This loop reads attrs directly, so callers must pass a non-null AttributeSet for any
    // ImageView.
    for (int i = 0; i < attrs.getAttributeCount(); i++) {
      String attributeName = attrs.getAttributeName(i);
      switch (attributeName) {
        case ATTRIBUTE_ANDROID_SRC:
        case ATTRIBUTE_SRC:
          String src = attrs.getAttributeValue(i);
          // Only references such as "@drawable/icon" carry a resource id. If the value does not
          // resolve to a resource, getAttributeResourceValue returns the default 0.
          if (src != null && src.startsWith("@")) {
            int resId = attrs.getAttributeResourceValue(i, 0);
            setImage(view, resId);
          }
          break;
        default:
      }
    }
    return view;
  }

  private void setImage(View view, int resId) {
    ImageView imageView = (ImageView) view;
    imageView.setImageResource(resId);
    // Stores the id under R.id.resource_id_tag so other code can read which resource the view
    // shows.
    view.setTag(R.id.resource_id_tag, resId);
  }
}
