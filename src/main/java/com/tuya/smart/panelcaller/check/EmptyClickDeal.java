/*
 * Terminal handler whose onDeal always returns DEAL_FLOW_OVER and whose cancel takes no action.
 */
package com.tuya.smart.panelcaller.check;

/**
 * Null object, order closure
 */
public class EmptyClickDeal extends BaseClickDeal<Object> {
    @Override
    void onCancel() {
    }

    @Override
    int onDeal(Object source) {
        return DEAL_FLOW_OVER;
    }
}
