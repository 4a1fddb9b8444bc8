/*
 * Registers a view-attribute transformer with the micro-service framework that, as views are
 * inflated, rereads their XML color, tint, background and style attributes and reapplies them
 * through OptToolBox. Until openDynamicTheme is called, nothing is registered. For each view the
 * transformer picks at most one type handler (text view, action bar container or image view,
 * checked in that order) and then always runs the background handler, so both can write to the
 * same view. Each handler walks the AttributeSet and applies a value only when OptToolBox resolves
 * it to non-null.
 */
package com.tuya.smart.theme.dynamic.resource

import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.ActionBarContainer

import com.tuya.android.dynamic_resource_api.AbsTransformerManagerService
import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox
import com.tuya.smart.theme.dynamic.resource.util.Logger

object ThemeDynamicResource {

    /**
     * Each attribute is matched both bare and with the android: prefix, so either spelling in the
     * AttributeSet triggers the same handling.
     */
    private val attributeTextColor = "textColor"
    private val attributeAndroidTextColor = "android:textColor"
    private val attributeTextColorHint = "textColorHint"
    private val attributeAndroidTextColorHint = "android:textColorHint"

    private val attributeDrawableTint = "drawableTint"
    private val attributeAndroidDrawableTint = "android:drawableTint"

    private val attributeTint = "tint"
    private val attributeAndroidTint = "android:tint"

    private val attributeStyle = "style"

    private val attributeBackground = "background"
    private val attributeAndroidBackground = "android:background"

    private val attributeBackgroundTint = "backgroundTint"
    private val attributeAndroidBackgroundTint = "android:backgroundTint"


    private val attributeForegroundTint = "foregroundTint"
    private val attributeAndroidForegroundTint = "android:foregroundTint"


    /**
     * Turns on Logger and registers the transformer. If MicroContext finds no
     * AbsTransformerManagerService, the ?. call makes this a silent no-op.
     */
    fun openDynamicTheme() {
        Logger.setEnable(true)
        val microService: AbsTransformerManagerService? =
            MicroContext.findServiceByInterface(
                AbsTransformerManagerService::class.java.name
            ) as AbsTransformerManagerService?
        microService?.register(object : ViewAttributesTransformer {
            override fun getViewType(): Class<out View> {
                // Returning View covers every view class, since all views extend it, so filtering
                // happens inside transform.
                return View::class.java
            }

            override fun transform(
                view: View?,
                attrs: AttributeSet?
            ): View? {
                // Transformation only runs when TyTheme.isDebug() is true; otherwise every view
                // passes through untouched.
                if (!TyTheme.isDebug()) {
                    return view
                }
                // With no attributes there is nothing to rewrite, so the view is returned as
                // inflated.
                if (view == null || attrs == null || attrs.attributeCount == 0) {
                    return view
                }
                // Class.isInstance matches subclasses, so EditText and other TextView descendants
                // take this branch. The else-if chain gives a view at most one type handler.
                if (isTextView(view)) {
                    handleTextView(view, attrs)
                } else if (isActionBarContainer(view)) {
                    handleActionBarContainer(view, attrs)
                } else if (isImageView(view)) {
                    handleImageView(view, attrs)
                }
                // Runs for every view, text views included, after the type handler, so a
                // background set by setTextStyle can be replaced here.
                handleBackground(view, attrs)

                return view
            }
        })
    }

    private fun handleImageView(
        view: View,
        attrs: AttributeSet
    ) {
        // Applies each tint or android:tint entry it finds. imageTintList exists only from API 21,
        // so older devices skip it.
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attrName == attributeTint || attrName == attributeAndroidTint) {
                val attrValue = attrs.getAttributeValue(i)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    OptToolBox.optColor(
                        view.context,
                        attrValue,
                        view.context.theme
                    )?.apply {
                        (view as ImageView).imageTintList = this
                    }
                }
            }
        }
    }

    /**
     * Routes each recognized attribute to its setter and ignores unrecognized names. When one
     * attribute appears in both spellings, the later one wins.
     */
    private fun handleTextView(
        view: View,
        attrs: AttributeSet
    ) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attrName == attributeTextColor || attrName == attributeAndroidTextColor) {
                val attrValue = attrs.getAttributeValue(i)
                setTextColor(view, attrValue)
            } else if (attrName == attributeTextColorHint || attrName == attributeAndroidTextColorHint) {
                val attrValue = attrs.getAttributeValue(i)
                OptToolBox.optColor(
                    view.context,
                    attrValue,
                    view.context.theme
                )?.apply {
                    (view as TextView).setHintTextColor(this)
                }
            } else if (attrName == attributeDrawableTint || attrName == attributeAndroidDrawableTint) {
                val attrValue = attrs.getAttributeValue(i)
                setTextDrawableTint(view, attrValue)
            } else if (attrName == attributeStyle) {
                // Passes the whole AttributeSet because the style's values are resolved through
                // obtainStyledAttributes rather than from this entry's raw string.
                setTextStyle(view, attrs)
            }
        }
    }

    private fun setTextColor(
        view: View,
        attrValue: String
    ) {
        OptToolBox.optColor(view.context, attrValue, view.context.theme)?.apply {
            (view as TextView).setTextColor(this)
        }
    }

    private fun setTextDrawableTint(
        view: View,
        attrValue: String
    ) {
        // compoundDrawableTintList needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            OptToolBox.optColor(view.context, attrValue, view.context.theme)?.apply {
                (view as TextView).compoundDrawableTintList = this
            }
        }
    }

    private fun setTextStyle(
        view: View,
        attrs: AttributeSet
    ) {
        // With defStyleAttr 0, values missing from both the XML and its style fall back to
        // DefaultDynamicThemeStyle.
        val styleAttrs =
            view.context.obtainStyledAttributes(
                attrs,
                R.styleable.DynamicThemeStyle,
                0,
                R.style.DefaultDynamicThemeStyle
            )
        // One TypedValue is filled by each getValue call in turn, so each value must be used
        // before the next read.
        val typedValue = TypedValue()

        // textColor
        styleAttrs.getValue(
            R.styleable.DynamicThemeStyle_android_textColor,
            typedValue
        )
        OptToolBox.optColor(view.context, typedValue)?.apply {
            (view as TextView).setTextColor(this)
        }

        // background
        styleAttrs.getValue(
            R.styleable.DynamicThemeStyle_android_background,
            typedValue
        )
        OptToolBox.optDrawable(
            view.context,
            typedValue,
            view.context.theme
        )?.apply {
            view.background = this
        }
        // Recycled only after both reads, because a TypedArray cannot be read once it is returned
        // to the pool.
        styleAttrs.recycle()
    }

    private fun handleBackground(
        view: View, attrs: AttributeSet
    ) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            // An explicit background and a style-derived background both write view.background, so
            // whichever comes later in the AttributeSet sets the final drawable.
            if (attrName == attributeBackground || attrName == attributeAndroidBackground) {
                val attrValue = attrs.getAttributeValue(i)
                OptToolBox.optDrawable(
                    view.context,
                    attrValue,
                    view.context.theme
                )?.apply {
                    view.background = this
                }
            } else if (attrName == attributeBackgroundTint || attrName == attributeAndroidBackgroundTint) {
                val attrValue = attrs.getAttributeValue(i)
                // backgroundTintList needs API 21 and foregroundTintList, below, needs API 23; on
                // older devices these entries have no effect.
                OptToolBox.optColor(view.context, attrValue, view.context.theme)?.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.backgroundTintList = this
                    }
                }
            } else if (attrName == attributeForegroundTint || attrName == attributeAndroidForegroundTint) {
                val attrValue = attrs.getAttributeValue(i)
                OptToolBox.optColor(view.context, attrValue, view.context.theme)?.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.foregroundTintList = this
                    }
                }
            } else if (attrName == attributeStyle) {
                // Only the background is read from the style here; text color from a style is
                // handled in setTextStyle, and only for text views.
                val styleAttrs =
                    view.context.obtainStyledAttributes(
                        attrs,
                        R.styleable.DynamicThemeStyle,
                        0,
                        R.style.DefaultDynamicThemeStyle
                    )
                // background
                val typedValue = TypedValue()
                styleAttrs.getValue(
                    R.styleable.DynamicThemeStyle_android_background,
                    typedValue
                )
                OptToolBox.optDrawable(
                    view.context,
                    typedValue,
                    view.context.theme
                )?.apply {
                    view.background = this
                }
                styleAttrs.recycle()
            }
        }
    }

    /**
     * Reads the title text style and the background from the style attribute and passes them to an
     * ActionBarContainerListener attached as a layout-change listener. Nothing is applied to the
     * view directly here.
     */
    private fun handleActionBarContainer(
        view: View,
        attrs: AttributeSet
    ) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attrName == attributeStyle) {
                val styleAttrs =
                    view.context.obtainStyledAttributes(
                        attrs,
                        R.styleable.DynamicThemeStyle,
                        0,
                        R.style.DefaultDynamicThemeStyle
                    )
                // action bar title text style
                val valueResourceId = TypedValue()
                styleAttrs.getValue(
                    R.styleable.DynamicThemeStyle_android_titleTextStyle,
                    valueResourceId
                )
                // action bar background
                val value = TypedValue()
                styleAttrs.getValue(
                    R.styleable.DynamicThemeStyle_android_background,
                    value
                )
                // Recycled before the values are used, since getValue has already copied the data
                // into the two TypedValue objects.
                styleAttrs.recycle()

                // Only a resource reference can be opened as a style. For any other type no
                // listener is added, so neither value is applied.
                if (valueResourceId.type == TypedValue.TYPE_REFERENCE) {
                    val titleStyleAttrs =
                        view.context.obtainStyledAttributes(
                            valueResourceId.resourceId,
                            R.styleable.DynamicTitleTextStyle
                        )
                    // Overwrites valueResourceId with the title style's textColor, so after this
                    // line it no longer holds the style reference; the listener receives this text
                    // color together with the background.
                    titleStyleAttrs.getValue(
                        R.styleable.DynamicTitleTextStyle_android_textColor,
                        valueResourceId
                    )
                    view.addOnLayoutChangeListener(
                        ActionBarContainerListener(
                            view,
                            valueResourceId,
                            value
                        )
                    )
                    titleStyleAttrs.recycle()
                }
            }
        }
    }

    /**
     * isInstance accepts any subclass, so these checks match subtypes as well as the exact class.
     */
    private fun isTextView(view: View): Boolean {
        return TextView::class.java.isInstance(view)
    }

    private fun isImageView(view: View): Boolean {
        return ImageView::class.java.isInstance(view)
    }

    private fun isEditText(view: View): Boolean {
        return EditText::class.java.isInstance(view)
    }

    private fun isActionBarContainer(view: View): Boolean {
        return ActionBarContainer::class.java.isInstance(view)
    }
}
