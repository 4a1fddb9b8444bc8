// Stand-in for the framework's class-loading helper.
package com.tuya.smart.framework.util;

public class AppUtils {
    public static ClassLoader getClassLoader() {
        return AppUtils.class.getClassLoader();
    }
}
