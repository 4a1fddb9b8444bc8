/*
 * Keeps a process-wide previous-page name and an app-event flag in static fields, written through
 * two static setters.
 */
package com.tuya.android.tracker.core;

public class PageStackHelper {

    private static String prePage;
    private static boolean appEvent;

    public static void setAppEvent(boolean appEvent) {
        PageStackHelper.appEvent = appEvent;
    }

    public static void savePrePage(String page) {
        prePage = page;
    }

}
