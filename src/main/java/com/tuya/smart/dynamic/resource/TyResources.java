/*
 * Only the two getText methods are overridden. An id that is not a string, or that these resources
 * cannot name, falls back to the base lookup. So does a name with no debug or patched text.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resources of the base context whose strings are served, in this order, from the debug tool, the
 * patched-string repository for the loader's language, and the app's own resources.
 */
public class TyResources extends Resources {
  private static final String TYPE_STRING = "string";

  private final StringRepository stringRepository;
  private final DynamicResource.ResourceLoader resourceLoader;

  public TyResources(Context base, StringRepository stringRepository, DynamicResource.ResourceLoader resourceLoader) {
    // Shares the base context's assets, display metrics and configuration, so ids resolve against
    // the same package.
    super(base.getAssets(), base.getResources().getDisplayMetrics(), base.getResources().getConfiguration());
    this.stringRepository = stringRepository;
    this.resourceLoader = resourceLoader;
  }

  @Override
  public CharSequence getText(int id) throws NotFoundException {
    String string = getDynamicString(id);
    return string != null ? string : super.getText(id);
  }

  @Override
  public CharSequence getText(int id, CharSequence def) {
    String string = getDynamicString(id);
    return string != null ? string : super.getText(id, def);
  }

  private String getDynamicString(int id) {
    String name;
    try {
      // The type check keeps other kinds of id, such as layouts or colors, from being looked up by
      // name in the string store.
      if (!TYPE_STRING.equals(getResourceTypeName(id))) {
        return null;
      }
      name = getResourceEntryName(id);
    } catch (NotFoundException e) {
      return null;
    }
    // The zone is read from the loader on every lookup, not fixed when the resources are built.
    String zone = resourceLoader.getLanguage();
    String debugString = ResourceUtil.getDebugString(zone, name);
    if (debugString != null) {
      return debugString;
    }
    return stringRepository.getString(zone, name);
  }
}
