package com.tuya.smart.deviceconfig.lighting

/**
 * Private to this file; each value equals its own name.
 */
private const val CONNECT_DEVICES_CHOOSE_ALL = "CONNECT_DEVICES_CHOOSE_ALL"

private const val CONNECT_DEVICES_CHOOSE_AREA = "CONNECT_DEVICES_CHOOSE_AREA"

private const val IS_CONTINUE_UP_LOADING = "IS_CONTINUE_UP_LOADING"
