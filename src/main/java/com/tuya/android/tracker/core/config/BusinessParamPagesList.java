/*
 * Decides whether a page, given by its full class name, is skipped for data collection.
 */
package com.tuya.android.tracker.core.config;

import com.tuya.android.tracker.core.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要业务方参数的页面列表，依靠页面跳转正常传入业务参数
 */

public class BusinessParamPagesList {

    private static List<String> WHITE_LIST = new ArrayList<>();

    /**
     * 添加业务参数白名单
     */
    static {
        WHITE_LIST.add("com.tuya.smart.deviceconfig.base.fragment.ConfigProgressFragment");
    }

    /**
     * 是否不需要采集数据
     * @param fullName 全类名
     * @return true：不需要采集数据
     *         false：需要采集数据
     */
    public static boolean ignore(String fullName) {
        // True only when the name is in the list and the tracker holds no business map; otherwise
        // the page is collected.
        return WHITE_LIST.contains(fullName)  && ActivityTracker.getInstance().getBusinessMap() == null;
    }

}
