package com.tuya.smart.mistbase.bean;

/**
 * The Mist style config: the home page and its sub pages.
 */
public class MistConfigBean {
    private PageBean home;

    public PageBean getHome() {
        return home;
    }

    public void setHome(PageBean home) {
        this.home = home;
    }
}
