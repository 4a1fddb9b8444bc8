/*
 * Top-level forwarders to extension functions of the same names. From Java each one is called by
 * its @JvmName, for example res2StringOf(id, ctx).
 */
package com.tuya.smart.deviceconfig.wifi.ext

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment

// The wifi pages call these helpers with the receiver as the first argument.

fun getApplication(fragment: Fragment): Application = fragment.requireActivity().application

@JvmName("res2StringOf")
fun res2String(resId: Int, ctx: Context): String = resId.res2String(ctx)

@JvmName("getSuitableAPListOf")
fun getSuitableAPList(ctx: Context): MutableList<String> = ctx.getSuitableAPList()

@JvmName("decryptSpStringOf")
fun decryptSpString(key: String, aesKey: String): String = key.decryptSpString(aesKey)

@JvmName("finishActivityOf")
fun finishActivity(ctx: Context?) {
    // A null context does nothing.
    ctx?.finishActivity()
}
