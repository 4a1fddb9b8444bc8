/*
 * Gathers the shared string constants used as keys and type values across the Wi-Fi configuration
 * code, plus the table of signal-strength icons.
 */
package com.tuya.smart.deviceconfig.wifi.constant

import com.tuya.smart.deviceconfig.R

const val EMPTY_STRING = ""

const val EZ = "ez"
const val AP = "ap"
const val APP = "app"
const val QUICK = "quick"
const val SLOW = "slow"
const val SYSTEM = "system"

const val LIGHT_STATUS = "light_status"
const val HOTSPOT_SSID = "hotspot_ssid"

//设备绑定wifi类型
const val WIFI_TYPE = "wifi_type"

const val WIFI_SSID = "wifi_ssid"

const val HOTSPOT_IS_SUITABLE = "hotspot_is_suitable" //热点是否合适
const val CLICK_SCANNED_HOTSPOT_SSID = "click_scanned_hotspot_ssid"
const val IS_SUCCESS = "is_success"
const val HAS_CLICK_HELP = "has_click_help"
const val IS_HOTPOT_CONNECT_SUCCESS = "is_hotpot_connect_success" //是否已点击连接了热点

//wifi类型
const val WIFI_24G = "2.4G"
const val WIFI_5G = "5G"
const val WIFI_245G = "2.4G/5G"

// 进入Wifi选择页面类型
const val WIFI_CHOOSE_TYPE = "wifi_choose_type"

const val CONFIG_TYPE = "config_type"
const val CONFIG_RESULT = "config_result"
const val CONFIG_SUCCESS = "success"
const val CONFIG_FAILURE = "failure"
const val CONFIG_CANCEL = "cancel"


/**
 * Index 0 maps to config_wifi_wifi_freq1 and index 3 to config_wifi_wifi_freq4. The adapters index
 * this table directly with rssiLevel, so only levels 0 through 3 are valid.
 */
val RSSI_IMAGE = arrayOf(R.drawable.config_wifi_wifi_freq1, R.drawable.config_wifi_wifi_freq2, R.drawable.config_wifi_wifi_freq3, R.drawable.config_wifi_wifi_freq4)
