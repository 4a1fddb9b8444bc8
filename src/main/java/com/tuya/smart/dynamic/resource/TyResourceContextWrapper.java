/*
 * Context that passes everything through to its base except getResources. That returns the
 * TyResources it was built with, so strings read through it can come from the patched repository.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * Context whose resources are the given TyResources.
 */
class TyResourceContextWrapper extends ContextWrapper {
  private final TyResources resources;

  TyResourceContextWrapper(Context base, TyResources resources) {
    super(base);
    this.resources = resources;
  }

  @Override
  public Resources getResources() {
    return resources;
  }
}
