package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

import com.tuya.android.dynamic_resource_api.AbsTransformerManagerService;
import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view transformers run on each inflated view, in the order registered: the image and toolbar
 * ones, then those registered through the service.
 */
public class ViewTransformerManager extends AbsTransformerManagerService {
  private final List<ViewAttributesTransformer> transformers = new CopyOnWriteArrayList<>();

  public ViewTransformerManager() {
    register(new ImageViewTransformer());
    register(new SupportToolbarTransformer());
  }

  @Override
  public void register(ViewAttributesTransformer transformer) {
    if (transformer != null && !transformers.contains(transformer)) {
      transformers.add(transformer);
    }
  }

  /**
   * Hands the view to each transformer of its type; a transformer may return another view, which
   * the later ones then get.
   */
  public View transform(View view, AttributeSet attrs) {
    if (view == null || attrs == null) {
      return view;
    }
    for (ViewAttributesTransformer transformer : transformers) {
      if (transformer.getViewType().isInstance(view)) {
        View result = transformer.transform(view, attrs);
        if (result != null) {
          view = result;
        }
      }
    }
    return view;
  }
}
