/*
 * Kinds of dialog body; ContentViewpagerManager.createManager has a case for every constant and
 * picks a manager by it.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Kinds of dialog body.
 */
public enum ContentTypeEnum {
    TYPE_NUMBERPICKER,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_SEEKBAR,
    TYPE_SINGLECHOOSE,
    TYPE_LIGHT_COLOR_NEW,
    TYPE_LIGHT_COLOR_OLD,
    TYPE_LIGHT_WHITE_B,
    TYPE_LIGHT_WHITE_BAT
}
