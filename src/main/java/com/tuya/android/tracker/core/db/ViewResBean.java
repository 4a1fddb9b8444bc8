package com.tuya.android.tracker.core.db;

/**
 * Image URL last shown by the view at a view path.
 */
public class ViewResBean {

    private String viewPath;
    private String resUrl;

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
