/*
 * Holds one web event as plain mutable fields with no parsing or validation of its own. Any field
 * that no setter fills stays null.
 */
package com.tuya.android.tracker.core.webpage;

/**
 * An event sent by a web page, parsed from its JSON.
 */
public class WebTrackBean {

    private String eventType;
    private String currentPage;
    private String referrerPage;
    /**
     * Stored exactly as the page sent it; nothing here checks or parses it.
     */
    private String xpath;
    private String text;
    private String image;
    /**
     * Typed as Object, so a JSON object, array or scalar can all land here, and readers must cast
     * it to whatever was stored.
     */
    private Object business;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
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

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Object getBusiness() {
        return business;
    }

    public void setBusiness(Object business) {
        this.business = business;
    }
}
