/*
 * Holds one event as plain mutable properties with no checks or logic. Each setter only stores its
 * argument, so any field never set keeps its default: null for strings and business, 0 for the
 * times, false for webPage.
 */
package com.tuya.android.tracker.core;

/**
 * One tracked event: what happened, where on screen and on which page.
 */
public class TrackInfoBean {

    /**
     * A free string; nothing here limits it to a fixed set of event kinds.
     */
    private String eventType;
    private long eventTime;
    private String currentPage;
    private String referrerPage;
    private String point;
    private String path;
    private String image;
    private String title;
    private String activePage;
    private long activeTime;
    /**
     * Typed as Object, so any payload fits, and readers have to cast it back to whatever type the
     * writer stored.
     */
    private Object business;
    /**
     * Stays false until setWebPage(true) is called, so an event counts as coming from a native
     * page by default.
     */
    private boolean webPage;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getReferrerPage() {
        return referrerPage;
    }

    public void setReferrerPage(String referrerPage) {
        this.referrerPage = referrerPage;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivePage() {
        return activePage;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public Object getBusiness() {
        return business;
    }

    public void setBusiness(Object business) {
        this.business = business;
    }

    public boolean isWebPage() {
        return webPage;
    }

    public void setWebPage(boolean webPage) {
        this.webPage = webPage;
    }
}
