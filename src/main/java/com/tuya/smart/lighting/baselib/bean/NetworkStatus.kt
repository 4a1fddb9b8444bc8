package com.tuya.smart.lighting.baselib.bean

/**
 * State of a screen's request: loading, done, or failed with a message.
 */
enum class NetworkStatus {
    LOADING, SUCCESS, FAIL;

    var msg: String? = null
}
