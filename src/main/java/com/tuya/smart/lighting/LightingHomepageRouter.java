package com.tuya.smart.lighting;

/**
 *   url 路由
 */

public final class LightingHomepageRouter {

    /**
     * Not instantiable; this class only holds route name constants.
     */
    private LightingHomepageRouter() {
    }

    /**
     * device list page
     */
    public static final String PAGE_PROJECT_DEVICE_LIST = "page_project_device_list";

    /**
     * set devices area
     */
    public static final String PAGE_SET_DEVICES_AREA = "page_set_devices_area";


}
