package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.res.Resources;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.string.loader.TuyaStringLoader;

import java.util.Locale;

/**
 * Entry of the dynamic resources: the patched-string repository, kept on disk and filled once per
 * process by the string loader, and the resources that serve it.
 */
public class DynamicResource {

  /**
   * Fills a repository with patched strings and names the zone (language) they are read under.
   */
  public interface ResourceLoader {
    void loadStringResource(StringRepository reposity);

    String getLanguage();
  }

  /**
   * Debug tool that can show entry names instead of texts, override texts and force a locale.
   */
  public interface DebugModeManager {
    boolean isDebugMode();

    boolean showStringEntryName();

    Locale getAppLocale(Context context);

    String getString(String zone, String name);
  }

  /** Set by a debug tool; null in a normal run. */
  public static DebugModeManager mDebugModeManager;

  private static StringRepository stringRepository;
  private static ResourceLoader resourceLoader;

  /**
   * The application as it is, before any dynamic wrapping. Null before the app is up.
   */
  public static Context getBaseOriginContext() {
    return MicroContext.getApplication();
  }

  /**
   * The context's resources when they are already TyResources, else new TyResources over it.
   */
  public static TyResources getTyResources(Context context) {
    Resources resources = context.getResources();
    if (resources instanceof TyResources) {
      return (TyResources) resources;
    }
    return new TyResources(context, getStringRepository(context), getResourceLoader());
  }

  private static synchronized ResourceLoader getResourceLoader() {
    if (resourceLoader == null) {
      resourceLoader = new TuyaStringLoader();
    }
    return resourceLoader;
  }

  /**
   * Created on first use from the strings kept on disk; the loader then fetches newer ones.
   */
  private static synchronized StringRepository getStringRepository(Context context) {
    if (stringRepository == null) {
      Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      stringRepository = new DiskRepository(app);
      getResourceLoader().loadStringResource(stringRepository);
    }
    return stringRepository;
  }
}
