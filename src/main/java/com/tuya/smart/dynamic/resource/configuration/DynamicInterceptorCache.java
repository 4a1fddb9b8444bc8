/*
 * Keeps one sticky "disable dynamic" flag for the whole process, held in memory and saved in a
 * private SharedPreferences file. The first call to either needIntercept overload reads the flag
 * from storage, defaulting to false, and later calls use the value in memory. The two-argument
 * overload can only turn the flag on: once it is true, passing false leaves it true both in memory
 * and on disk.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicInterceptorCache {
    private static final String SHARED_PREF_NAME = "dynamic_switch";
    private static final String DYNAMIC_SWITCH = "disable_dynamic";
    private SharedPreferences sharedPreferences;

    private static final class InstanceHolder {
        //单例模式
        private static final DynamicInterceptorCache INSTANCE = new DynamicInterceptorCache();
    }

    public static DynamicInterceptorCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null means storage has not been read yet, and each needIntercept call checks for null before
     * it unboxes the value.
     */
    private Boolean interceptDynamic = null;

    private DynamicInterceptorCache() {

    }

    public boolean needIntercept(boolean isInterceptDynamic , Context context) {
        if (interceptDynamic == null) {
            getCache(context);
        }
        // Only a change from false to true is stored. For example, stored false with argument true
        // saves and returns true, while stored true with argument false returns true and writes
        // nothing.
        if (!interceptDynamic && isInterceptDynamic) {
            interceptDynamic = isInterceptDynamic;
            updateCache(context, isInterceptDynamic);
        }
        return interceptDynamic;
    }


    public boolean needIntercept(Context context){
        if (interceptDynamic == null) {
            getCache(context);
        }
        return interceptDynamic;
    }

    /**
     * Loads the flag into interceptDynamic, which is needed before either needIntercept unboxes
     * it.
     */
    private boolean getCache(Context context) {
        initSharePreference(context);
        interceptDynamic = sharedPreferences.getBoolean(DYNAMIC_SWITCH, false);
        return interceptDynamic;
    }

    /**
     * The preferences handle is created once, on first use, from whichever context comes first;
     * later context arguments are ignored for this.
     */
    private void initSharePreference(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public void updateCache(Context context,boolean isInterceptDynamic) {
        initSharePreference(context);
        // apply() updates the in-memory preference map at once and writes to disk in the
        // background.
        sharedPreferences.edit().putBoolean(DYNAMIC_SWITCH, isInterceptDynamic).apply();
    }

}
