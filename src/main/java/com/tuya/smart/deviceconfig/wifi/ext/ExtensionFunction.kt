/*
 * Extension helpers for resource lookup, dp/px conversion, activity launching, permission and GPS
 * checks, encrypted stored strings, AP SSID lists and Wi-Fi band checks. Several launch helpers
 * act only when the Context is an Activity. Encrypted values are kept by StorageHelper under a key
 * name and are encrypted with AES using a caller-supplied key.
 */
package com.tuya.smart.deviceconfig.wifi.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.utils.AssetsUtils
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.utils.AES
import com.tuyasmart.stencil.utils.ActivityUtils

fun Int.res2Color(ctx: Context): Int {
    return ctx.resources.getColor(this)
}

fun Int.res2String(ctx: Context): String {
    return ctx.resources.getString(this)
}

fun Int.res2Bool(ctx: Context): Boolean {
    return ctx.resources.getBoolean(this)
}

fun Float.dp2px(ctx: Context): Int {
    val density: Float = ctx.resources.displayMetrics.density
    // Truncates toward zero: 1.5f dp at density 2.75 gives 4.125, returned as 4.
    return (this * density).toInt()
}

fun Int.dp2px(ctx: Context): Int {
    val density: Float = ctx.resources.displayMetrics.density
    return (this * density).toInt()
}

fun Int.px2dp(ctx: Context): Float {
    val scale: Float = ctx.resources.displayMetrics.density
    // Returns fractional dp with no rounding: 5 px at density 2 gives 2.5f.
    return this / scale
}

fun TextView.setTextColorByResource(resId: Int) {
    this.setTextColor(resId.res2Color(this.context))
}

fun Context.startActivityForResultWithAnim(intent: Intent, requestCode: Int = -1, direction: Int = 0, finish: Boolean = false) {
    // A non-Activity Context does nothing here, so passing an application context fails silently.
    if (this is Activity) {
        ActivityUtils.startActivityForResult(this, intent, requestCode, direction, finish)
    }
}

fun Context.hasPermission(permission: String): Boolean {
    return PermissionUtil.checkSinglePermission(permission, this)
}

fun Context.isGpsOpen(): Boolean {
    return PermissionUtil.checkSystemGPSLocation(this)
}

fun Context.getScreenWidth(): Int {
    return this.resources.displayMetrics.widthPixels
}

inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

inline fun <reified T : Activity> Context.startActivityForResult(requestCode: Int) {
    if (this is Activity) {
        startActivityForResult(Intent(this, T::class.java), requestCode)
    }
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int) {
    startActivityForResult(Intent(this.context, T::class.java), requestCode)
}

fun Context.finishActivity() {
    if (this is Activity) {
        this.finish()
    }
}

fun <T> Context.startActivityNoArgs(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
}

fun String.decryptSpString(aesKey: String): String {
    // The receiver is the storage key, and any exception during lookup or decryption yields an
    // empty string instead of propagating.
    return try {
        AES.decryptString(StorageHelper.getStringValue(this, null), aesKey)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Here the receiver is the plaintext and key names the storage entry, the reverse of the roles in
 * decryptSpString.
 */
fun String.encryptSpString(aesKey: String, key: String) {
    StorageHelper.setStringValue(key, AES.encryptString(this, aesKey))
}

// AP-mode SSID prefixes come from the asset config, falling back to the theme attribute; entries are '|'-separated
fun Context.getSuitableAPList(): MutableList<String> {
    val list = mutableListOf<String>()
    val data = AssetsUtils.getDataFromAssets(this, "asset_resource.json")
    // The asset value wins whenever it is non-null, even if empty, and an empty value then takes
    // the default branch below instead of the theme attribute.
    val splits = if (data.ap_mode_ssid != null) {
        data.ap_mode_ssid
    } else {
        val tp = this.obtainStyledAttributes(intArrayOf(R.attr.ap_default_ssid))
        tp.getString(0).also {
            // Recycles the TypedArray after reading index 0 so the styled attributes are released.
            tp.recycle()
        }
    }
    if (TextUtils.isEmpty(splits)) {
        list.add("SmartLife_XXXX")
        return list
    }
    // "A|B|" splits to A, B, "" and dropping the trailing empty piece gives A_XXXX and B_XXXX,
    // while empty pieces in the middle become "_XXXX".
    splits?.split("\\|".toRegex())?.dropLastWhile { it.isEmpty() }?.forEach {
        list.add("${it}_XXXX")
    }
    return list
}

inline fun <reified T : Any> Any.safelyCast(): T? {
    return this as? T
}

fun Int.is24GHz(): Boolean {
    // Both bounds are inclusive: 2412 is true, while 2400 and 2500 are false.
    return this in 2401..2499
}

fun Int.is5GHz(): Boolean {
    return this in 4901..5899
}
