package com.tuya.smart.mistbase.bean;

import java.util.List;

/**
 * A page of the Mist style config, known by its name, with its sub pages.
 */
public class PageBean {
    private String name;
    private List<PageBean> subPages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PageBean> getSubPages() {
        return subPages;
    }

    public void setSubPages(List<PageBean> subPages) {
        this.subPages = subPages;
    }
}
