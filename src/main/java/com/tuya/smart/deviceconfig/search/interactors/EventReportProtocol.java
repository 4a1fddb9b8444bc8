package com.tuya.smart.deviceconfig.search.interactors;

/**
 * Reports what the user does in the add-device screens.
 */
public interface EventReportProtocol {
    /** The user picked the product with this pid to add it. */
    void deviceChooseClick(String pid);
}
