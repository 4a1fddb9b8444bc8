package com.tuya.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The image button put in place of an inflated AppCompatImageButton, so that its image is set
 * again from the dynamic resources.
 */
public class DynamicImageButton extends AppCompatImageButton {
  public DynamicImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
