package com.tuya.smart.lighting.homepage.ui.fragment

/**
 * Key strings; anything writing or reading these values must use the identical text.
 */
private const val IS_CHOOSE = "IS_CHOOSE"
private const val CURRENT_AREA_ID = "CURRENT_AREA_ID"
private const val CURRENT_TITLE_NAME = "CURRENT_TITLE_NAME"
private const val CURRENT_TAG="CURRENT_TAG"
