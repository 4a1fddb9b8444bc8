/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.tuya.smart.deviceconfig.result.eventbus;

public class ConfigFailureEventModel {
}
