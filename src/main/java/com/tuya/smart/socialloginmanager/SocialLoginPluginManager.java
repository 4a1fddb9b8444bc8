/*
 * Keeps a registry that maps classes to login plugin objects. When the class loads, each listed
 * provider class is created by reflection. Its configure method then registers services through
 * HolderPlugin.registerService, and service looks them up by class.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;

/**
 * 各插件的管理者
 */
public class SocialLoginPluginManager {
    private static String[] providers = {
            "com.tuya.smart.twitterlogin.TwitterPlugin",
            "com.tuya.smart.facebook_login.FacebookPlugin"
    };

    /**
     * This is declared after providers so that providers.length is already set. It is declared
     * before the static block so the map exists when configure registers into it.
     */
    private static final HashMap<Class, Object> classObjectHashMap = new HashMap<>(providers.length);

    static {
        loadRouter();
    }

    public static <T> T service(Class<T> c) {
        return (T) classObjectHashMap.get(c);
    }

    private static void loadRouter() {
        // A provider that fails to load, instantiate or configure is printed and skipped, and the
        // loop moves on to the next one.
        for (String provider : providers) {
            try {
                Class<?> clz = Class.forName(provider);
                HolderPlugin holder = (HolderPlugin) clz.newInstance();
                holder.configure();
                L.d("SocialLoginPluginManager", "loadRouter");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract static class HolderPlugin {
        protected abstract void configure();

        //将插件注册到管理类中
        protected static void registerService(Class clz, Object object) {
            classObjectHashMap.put(clz, object);
        }
    }
}
