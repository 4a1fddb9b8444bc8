/*
 * Darkens a ViewGroup by adding a half-transparent black drawable to its overlay, and removes it
 * again by clearing that overlay. On API levels below 18 both calls do nothing.
 */
package com.tuya.smart.uispecs.component.multiLevelList.global

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.ViewGroup

fun applyDim(parent: ViewGroup) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        val dim = ColorDrawable(Color.BLACK)
        // Bounds come from the current size, so a parent that has not been laid out yet (width 0)
        // gets no visible dim.
        dim.setBounds(0, 0, parent.width, parent.height)
        // 255 * 0.5 gives an alpha of 127, about half opacity.
        dim.alpha = (255 * 0.5f).toInt()
        parent.overlay.add(dim)
    }
}

fun clearDim(parent: ViewGroup) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // This removes every drawable on the overlay, not only the dim one.
        parent.overlay.clear()
    }
}
