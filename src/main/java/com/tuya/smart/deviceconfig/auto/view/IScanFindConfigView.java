package com.tuya.smart.deviceconfig.auto.view;

/**
 * The list of devices a free scan found, from which the picked ones are bound.
 */
public interface IScanFindConfigView {
    /** Binding has answered. */
    void hideLoading();
}
