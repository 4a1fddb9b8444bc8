/*
 * Project model that reuses every field and behaviour of HomeBean unchanged.
 */
package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.home.sdk.bean.HomeBean;

public class ProjectBean extends HomeBean {
}
