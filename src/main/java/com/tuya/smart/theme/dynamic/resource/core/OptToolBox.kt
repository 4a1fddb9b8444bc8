/*
 * Turns an attribute string or a TypedValue into a ColorStateList or a Drawable. The string
 * overloads first go through resolve, which fills a TypedValue: "@" looks up a resource and reads
 * its value, "?" resolves an attribute against the given theme, and "#" parses a literal color.
 * The TypedValue overloads then use the inline data when the type is a color int, load by resource
 * id otherwise, and give null when neither applies. Lookup failures are logged through Logger and
 * become null instead of exceptions.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.tuya.smart.theme.dynamic.resource.util.Logger

/**
 * Resolves a color or drawable from an XML attribute value ("@id" a resource, "?id" a theme
 * attribute, "#AARRGGBB" a literal color) or from a TypedValue. Anything that does not resolve
 * gives null.
 */
object OptToolBox {

    fun optColor(context: Context, attrValue: String?, theme: Resources.Theme?): ColorStateList? {
        val value = resolve(context, attrValue, theme) ?: return null
        return optColor(context, value)
    }

    fun optColor(context: Context, value: TypedValue): ColorStateList? {
        return try {
            when {
                // The color-int check comes first, so a value that resolved to an inline color
                // uses its data directly without a resource load.
                value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT ->
                    ColorStateList.valueOf(value.data)
                value.resourceId != 0 -> ContextCompat.getColorStateList(context, value.resourceId)
                else -> null
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e("no color for $value", e)
            null
        }
    }

    fun optDrawable(context: Context, attrValue: String?, theme: Resources.Theme?): Drawable? {
        val value = resolve(context, attrValue, theme) ?: return null
        return optDrawable(context, value, theme)
    }

    fun optDrawable(context: Context, value: TypedValue, theme: Resources.Theme?): Drawable? {
        return try {
            when {
                value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT ->
                    ColorDrawable(value.data)
                // The theme lets theme attributes inside the drawable resolve; a null theme is
                // passed on as is.
                value.resourceId != 0 -> ResourcesCompat.getDrawable(context.resources, value.resourceId, theme)
                else -> null
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e("no drawable for $value", e)
            null
        }
    }

    private fun resolve(context: Context, attrValue: String?, theme: Resources.Theme?): TypedValue? {
        if (attrValue.isNullOrEmpty()) {
            return null
        }
        val value = TypedValue()
        try {
            when (attrValue[0]) {
                '@' -> {
                    val id = resourceId(context, attrValue.substring(1), null)
                    if (id == 0) {
                        return null
                    }
                    // resolveRefs true follows a chain of references to the final value.
                    context.resources.getValue(id, value, true)
                }
                '?' -> {
                    val id = resourceId(context, attrValue.substring(1), "attr")
                    // Without a theme a "?" reference cannot resolve, so it gives null.
                    if (id == 0 || theme == null || !theme.resolveAttribute(id, value, true)) {
                        return null
                    }
                }
                '#' -> {
                    value.type = TypedValue.TYPE_INT_COLOR_ARGB8
                    // Color.parseColor accepts #RRGGBB and #AARRGGBB; a malformed string throws
                    // and is caught below.
                    value.data = Color.parseColor(attrValue)
                }
                else -> return null
            }
        } catch (e: Exception) {
            Logger.e("cannot resolve $attrValue", e)
            return null
        }
        return value
    }

    /**
     * Compiled XML gives the id as a number; a name such as "color/x" or "android:attr/x" is
     * looked up.
     */
    private fun resourceId(context: Context, reference: String, defType: String?): Int {
        // A numeric reference such as "@123" is used as the id directly, skipping the name lookup,
        // which returns 0 for an unknown name.
        reference.toIntOrNull()?.let { return it }
        return context.resources.getIdentifier(reference, defType, context.packageName)
    }
}
