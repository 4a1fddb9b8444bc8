package com.tuya.smart.deviceconfig.wifi.utils

/**
 * How a network is secured: open, or a password (WEP, WPA, EAP).
 */
enum class WifiEncryptType {
    OPEN, WEP, WPA, EAP;

    companion object {
        fun of(capabilities: String?): WifiEncryptType {
            val caps = capabilities ?: ""
            return when {
                caps.contains("EAP") -> EAP
                caps.contains("WPA") || caps.contains("PSK") || caps.contains("SAE") -> WPA
                caps.contains("WEP") -> WEP
                else -> OPEN
            }
        }
    }
}
