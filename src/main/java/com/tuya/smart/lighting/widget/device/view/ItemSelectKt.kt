/*
 * View extensions that switch between VISIBLE and GONE, never INVISIBLE, so hidden views take no
 * layout space.
 */
@file:JvmName("ItemSelectKt")

package com.tuya.smart.lighting.widget.device.view

import android.view.View

fun View.visibleOrGone(isVisible: Boolean) {
    if (isVisible) {
        visible()
    } else {
        gone()
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
