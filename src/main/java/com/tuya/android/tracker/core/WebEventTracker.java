/*
 * Receives web tracking events as JSON text, parses them with fastjson into a WebTrackBean, and
 * converts them to TrackInfoBeans marked as web pages before caching them. Any event type
 * containing "click" becomes "event.click". "page.enter" goes through page lifecycle handling,
 * which decides between enter and leave using ActivityTracker. All other types are ignored. A
 * most-recent-first list of web page names tracks back navigation between calls.
 */
package com.tuya.android.tracker.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.webpage.WebTrackBean;

import java.util.LinkedList;

/**
 * web事件跟踪
 */
public class WebEventTracker extends InfoTracker {

    private static final String WEB_CLICK_EVENT = "click";
    /**
     * The head is the current page and index 1 is the page before it.
     */
    private LinkedList<String> webPages = new LinkedList<String>();

    private static class InstanceHolder {
        private static final WebEventTracker INSTANCE = new WebEventTracker();
    }

    private WebEventTracker() {
    }

    public static WebEventTracker getInstance() {
        return WebEventTracker.InstanceHolder.INSTANCE;
    }

    public void eventTrack(Object obj) {
        if (null == obj) return;
        // obj.toString() must be JSON object text for parseObject to succeed.
        JSONObject jsonObject = JSONObject.parseObject(obj.toString());
        WebTrackBean webTrackBean = JSON.toJavaObject(jsonObject, WebTrackBean.class);
        if (webTrackBean.getEventType() == null) return;
        // The match is a substring test, so a type such as "tap.click" also becomes "event.click".
        if (webTrackBean.getEventType().contains(WEB_CLICK_EVENT)) {
            webTrackBean.setEventType("event.click");
            cacheTrackInfo(transformData(webTrackBean));
        } else if ("page.enter".equals(webTrackBean.getEventType())) {
            webPageLifecycleCallback(webTrackBean);
        }
    }

    private TrackInfoBean transformData(WebTrackBean webTrackBean) {
        TrackInfoBean trackInfoBean = new TrackInfoBean();
        trackInfoBean.setReferrerPage(webTrackBean.getReferrerPage());
        trackInfoBean.setEventType(webTrackBean.getEventType());
        trackInfoBean.setImage(webTrackBean.getImage());
        trackInfoBean.setEventTime(System.currentTimeMillis());
        trackInfoBean.setPath(webTrackBean.getXpath());
        trackInfoBean.setTitle(webTrackBean.getText());
        trackInfoBean.setCurrentPage(webTrackBean.getCurrentPage());
        trackInfoBean.setWebPage(true);
        // A business given as a JSON string is parsed into a structure; other values are kept as
        // they are.
        if(webTrackBean.getBusiness() instanceof String){
            webTrackBean.setBusiness( JSON.parse((String) webTrackBean.getBusiness()));
        }
        trackInfoBean.setBusiness(webTrackBean.getBusiness());
        return trackInfoBean;
    }

    private void webPageLifecycleCallback(WebTrackBean webTrackBean) {
        //当前页面的上一页
        String referrerPage = webTrackBean.getReferrerPage();

        //当前页面
        String currentPage = webTrackBean.getCurrentPage();
        //页面的生命周期类型
        ActivityTracker.getInstance().replaceCurrentPage(currentPage);
        boolean isLeave = ActivityTracker.getInstance().isPageLeave(currentPage);

        //上层view获取不到referrerPage
        if (TextUtils.isEmpty(referrerPage)) {
            // Only the record gets the fallback referrer; savePages still receives the original,
            // possibly empty, value.
            webTrackBean.setReferrerPage(ActivityTracker.getInstance().getReferrerPage());
        }

        String pageEventType = "page.leave";
        webTrackBean.setEventType(isLeave ? pageEventType : "page.enter");
        cacheTrackInfo(transformData(webTrackBean));
        savePages(currentPage, referrerPage);
    }

    private void savePages(String visiblePage, String referrerPage) {
        // Revisiting the page at index 1 counts as going back and drops the head. Otherwise the
        // referrer is pushed when it is non-empty and not already the head, followed by the page.
        // For example, [B, A] plus C with referrer B gives [C, B, A]. Visiting B next gives [B,
        // A].
        if (isPageLeave(visiblePage)) {
            webPages.removeFirst();
        } else {
            if (!TextUtils.isEmpty(referrerPage) && !referrerPage.equals(webPages.peekFirst())) {
                webPages.addFirst(referrerPage);
            }
            webPages.addFirst(visiblePage);
        }
    }

    private boolean isPageLeave(String visiblePage) {
        // The size check guarantees that index 1 exists and that removeFirst in savePages has an
        // element to remove.
        return webPages.size() > 1 && visiblePage.equals(webPages.get(1));
    }
}
