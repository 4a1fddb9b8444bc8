package com.tuya.smart.splash;

/**
 * Holds the experience (demo account) flags that the splash check reports.
 */
public class SplashServiceImpl {

    private static boolean isExperience;
    private static boolean isExpire;

    public static void setIsExperience(boolean experience) {
        isExperience = experience;
    }

    public static void setIsExpire(boolean expire) {
        isExpire = expire;
    }
}
