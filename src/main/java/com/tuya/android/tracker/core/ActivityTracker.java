package com.tuya.android.tracker.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Follows the pages the user is on. Registered as activity lifecycle callbacks, it keeps the pages
 * newest first: going back to the page below the top pops the top, any other page is pushed. Web
 * pages replace the top entry of their container.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private final LinkedList<String> pages = new LinkedList<>();
    /**
     * Pages popped on leaving whose destroy has not come yet, by name.
     */
    private final Map<String, Integer> poppedPages = new HashMap<>();
    /**
     * Extras of the intent that opened the current activity, or null when it had none.
     */
    private Map<String, Object> businessMap;

    private static final class InstanceHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized String getCurrentPage() {
        return pages.isEmpty() ? "" : pages.getFirst();
    }

    public synchronized String getReferrerPage() {
        return pages.size() > 1 ? pages.get(1) : "";
    }

    public synchronized Map<String, Object> getBusinessMap() {
        return businessMap;
    }

    public synchronized void replaceCurrentPage(String page) {
        if (!pages.isEmpty()) {
            pages.removeFirst();
        }
        pages.addFirst(page);
    }

    /**
     * True when the page is the one below the top, i.e. the user is leaving the top page for it.
     */
    public synchronized boolean isPageLeave(String page) {
        return pages.size() > 1 && pages.get(1).equals(page);
    }

    private synchronized void enterPage(Activity activity) {
        String page = activity.getClass().getName();
        if (isPageLeave(page)) {
            String left = pages.removeFirst();
            Integer count = poppedPages.get(left);
            poppedPages.put(left, count == null ? 1 : count + 1);
        } else if (pages.isEmpty() || !pages.getFirst().equals(page)) {
            pages.addFirst(page);
        }
        Bundle extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (extras == null || extras.isEmpty()) {
            businessMap = null;
        } else {
            businessMap = new HashMap<>();
            for (String key : extras.keySet()) {
                businessMap.put(key, extras.get(key));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The build's click instrumentation is not part of this build: clicks reach ViewTracker
        // through the views' accessibility events instead, on each layout of the page.
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                trackClicks(root);
            }
        });
    }

    private static final View.AccessibilityDelegate CLICKS = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                ViewTracker.getInstance().onTrack(host);
            } else if (eventType == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
                ViewTracker.getInstance().onTrackLongClick(host);
            }
            super.sendAccessibilityEvent(host, eventType);
        }
    };

    private static void trackClicks(View view) {
        if (view.isClickable() && !ViewCompat.hasAccessibilityDelegate(view)) {
            view.setAccessibilityDelegate(CLICKS);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                trackClicks(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        enterPage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // A finished page is gone from the stack wherever it stood; one already popped on leaving
        // is not removed again.
        if (activity.isFinishing()) {
            String page = activity.getClass().getName();
            Integer count = poppedPages.get(page);
            if (count == null) {
                pages.remove(page);
            } else if (count > 1) {
                poppedPages.put(page, count - 1);
            } else {
                poppedPages.remove(page);
            }
        }
    }
}
