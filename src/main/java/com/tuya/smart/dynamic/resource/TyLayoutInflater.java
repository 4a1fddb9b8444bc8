package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflater that hands each view it creates, with its XML attributes, to the view transformers.
 * Views come from the installed factories (AppCompat's among them) or, for framework tags, from
 * the android.widget, android.webkit and android.app packages.
 */
public class TyLayoutInflater extends LayoutInflater {
  private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

  private final ViewTransformerManager viewTransformerManager;
  private final boolean transform;

  /**
   * @param transform whether created views go through the transformers
   */
  public TyLayoutInflater(LayoutInflater original, Context newContext, ViewTransformerManager viewTransformerManager, boolean transform) {
    super(original, newContext);
    this.viewTransformerManager = viewTransformerManager;
    this.transform = transform;
  }

  @Override
  public LayoutInflater cloneInContext(Context newContext) {
    return new TyLayoutInflater(this, newContext, viewTransformerManager, transform);
  }

  @Override
  public void setFactory(Factory factory) {
    super.setFactory(factory instanceof TransformFactory ? factory : new TransformFactory(factory, null));
  }

  @Override
  public void setFactory2(Factory2 factory) {
    super.setFactory2(factory instanceof TransformFactory ? factory : new TransformFactory(null, factory));
  }

  @Override
  protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
    for (String prefix : CLASS_PREFIXES) {
      try {
        View view = createView(name, prefix, attrs);
        if (view != null) {
          return transform(view, attrs);
        }
      } catch (ClassNotFoundException ignored) {
        // tried with the next prefix
      }
    }
    return transform(super.onCreateView(name, attrs), attrs);
  }

  private View transform(View view, AttributeSet attrs) {
    if (!transform || viewTransformerManager == null || view == null) {
      return view;
    }
    return viewTransformerManager.transform(view, attrs);
  }

  /**
   * Wraps an installed factory so that what it creates is transformed too.
   */
  private class TransformFactory implements Factory2 {
    private final Factory factory;
    private final Factory2 factory2;

    TransformFactory(Factory factory, Factory2 factory2) {
      this.factory = factory;
      this.factory2 = factory2;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
      View view = factory2 != null ? factory2.onCreateView(parent, name, context, attrs)
          : factory.onCreateView(name, context, attrs);
      return transform(view, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
      return onCreateView(null, name, context, attrs);
    }
  }
}
