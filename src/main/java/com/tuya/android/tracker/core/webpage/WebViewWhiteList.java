/*
 * Holds the one activity class name that counts as a web page without scanning its views, matched
 * by exact string equality.
 */
package com.tuya.android.tracker.core.webpage;

public class WebViewWhiteList {

    //需要排除的WebView的界面列表
    private static String[] webPages = new String[] {
            "com.tuya.smart.jsbridge.base.webview.WebViewActivity"
    };

    /**
     * 是否为需要排除的WebView界面
     */
    public static boolean contains(String pageName) {
        return webPages[0].equals(pageName);
    }

}
