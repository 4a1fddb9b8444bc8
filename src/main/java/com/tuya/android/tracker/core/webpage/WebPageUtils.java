/*
 * Tells whether an activity shows a web page: a listed activity class counts at once, and
 * otherwise its view tree is searched for any WebView.
 */
package com.tuya.android.tracker.core.webpage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayDeque;

/**
 * 用于判断当前界面是否为webPage
 */

public class WebPageUtils {

    //判断是否为web页面
    public static boolean isWebViewPage(Activity activity) {

        if (WebViewWhiteList.contains(activity.getClass().getName())) return true;

        View root = activity.getWindow().getDecorView();

        ArrayDeque<View> queue = new ArrayDeque<>();
        View contentView = root.findViewById(android.R.id.content);
        // The search starts at the content frame, which skips the window's own decoration views;
        // the whole decor view is used only when that frame is absent.
        queue.addLast(contentView == null ? root : contentView);
        while (!queue.isEmpty()) {
            // The deque is used as a stack, so the last child added is examined next: the search
            // runs depth first, last child first, and stops at the first WebView.
            View current = queue.getLast();

            if (current instanceof WebView) {
                return true;
            }

            queue.pollLast();

            //添加子View，按栈顺序深度优先查找
            if (current instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) current;
                int childCount = vg.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        View child = vg.getChildAt(i);
                        if (child != current) queue.addLast(child);
                    }
                }
            }
        }

        return false;

    }

}
