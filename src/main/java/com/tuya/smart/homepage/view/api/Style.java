/*
 * Two layout choices for the home page: many items or few.
 */
package com.tuya.smart.homepage.view.api;

public enum Style {

    TYPE_MULTI,

    TYPE_FEW

}
