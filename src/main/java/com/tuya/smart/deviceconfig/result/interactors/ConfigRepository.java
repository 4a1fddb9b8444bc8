/*
 * Data-layer contract with one method that gives an EZ pairing failure count.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigRepository {
    int getEZConfigFailureCount();
}
