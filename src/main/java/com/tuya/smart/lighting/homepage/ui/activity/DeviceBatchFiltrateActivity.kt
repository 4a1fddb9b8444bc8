package com.tuya.smart.lighting.homepage.ui.activity

/**
 * Each tag and key string equals its own constant name.
 */
private const val CURRENT_CHOOSE_TITLE_TAG = "CURRENT_CHOOSE_TITLE_TAG"
private const val CURRENT_AREA_ID_KEY = "CURRENT_AREA_ID_KEY"
private const val CURRENT_AREA_TAG = "CURRENT_AREA_TAG"
