/*
 * Holds a total count and an untyped list of items. Nothing here ties totalCount to the size of
 * datas. datas stays null until it is set.
 */
package com.tuya.smart.deviceconfig.search.bean;

import java.util.List;

/**
 * One page of a product search.
 */
public class PageDevicesBean {
    private int totalCount;
    private List<Object> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Object> getDatas() {
        return datas;
    }

    public void setDatas(List<Object> datas) {
        this.datas = datas;
    }
}
