package com.tuya.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view put in place of an inflated AppCompatImageView, so that its image is set again
 * from the dynamic resources.
 */
public class DynamicImageView extends AppCompatImageView {
  public DynamicImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
