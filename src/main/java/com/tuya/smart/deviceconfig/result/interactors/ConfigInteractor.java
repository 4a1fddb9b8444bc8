/*
 * Contract with one method that returns an EZ pairing failure count as an int.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigInteractor {
    int getEZConfigFailureCounts();
}
