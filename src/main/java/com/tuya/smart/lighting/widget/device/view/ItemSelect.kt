/*
 * A vertical row view that inflates lighting_item_select into itself and exposes its child views
 * through properties. Title, content and divider can come from the ItemSelect XML attributes or be
 * set in code. Apart from showDivider, no property keeps state of its own; each reads or writes a
 * child view on every access. The layout must therefore be inflated before any property is used,
 * which the constructor does first.
 */
package com.tuya.smart.lighting.widget.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tuya.smart.widget.R

class ItemSelect : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        // Inflating before reading attributes is needed because the setters below look up child
        // views that exist only after inflation.
        inflate(context, R.layout.lighting_item_select, this)

        context.obtainStyledAttributes(attrs, R.styleable.ItemSelect).apply {
            // getString returns null for an absent attribute, so a missing title or content
            // becomes empty text.
            title = getString(R.styleable.ItemSelect_title) ?: ""
            content = getString(R.styleable.ItemSelect_content) ?: ""
            showDivider = getBoolean(R.styleable.ItemSelect_needDivider, false)
            // A TypedArray must be recycled once its values are read.
            recycle()
        }
    }

    /**
     * The initializer writes the backing field directly, so it touches no view. It runs before the
     * constructor body, which then calls the setter with the XML value.
     */
    var showDivider = false
        set(value) {
            field = value
            findViewById<View>(R.id.viewDivider).visibleOrGone(value)
        }

    /**
     * Backed by the text of tvTitle rather than a field.
     */
    var title: String
        get() = findViewById<TextView>(R.id.tvTitle).text.toString()
        set(title) {
            findViewById<TextView>(R.id.tvTitle).text = title
        }
    /**
     * Reads currentTextColor, the title's color resolved for its current state.
     */
    var textColor : Int
        get() = findViewById<TextView>(R.id.tvTitle).currentTextColor
        set(value) = findViewById<TextView>(R.id.tvTitle).setTextColor(value)


    var content: String
        get() = findViewById<TextView>(R.id.tvContent).text.toString()
        set(content) {
            findViewById<TextView>(R.id.tvContent).text = content
        }

    /**
     * True hides both splitLineView and removeView. The getter checks only splitLineView, so a
     * change to removeView made elsewhere is not reflected.
     */
    var isBuilding: Boolean
        get() = findViewById<View>(R.id.splitLineView).visibility == GONE
        set(building) {
            if (building) {
                findViewById<View>(R.id.splitLineView).gone()
                findViewById<View>(R.id.removeView).gone()
            } else {
                findViewById<View>(R.id.splitLineView).visible()
                findViewById<View>(R.id.removeView).visible()
            }
        }

    /**
     * Returns removeView, whose visibility isBuilding controls.
     */
    fun getDeleteView(): View {
        return findViewById(R.id.removeView)
    }

    /**
     * Shows either tvChoose or ll_choose_area, never both. The getter reads only tvChoose.
     */
    var isChoose: Boolean
        get() = findViewById<TextView>(R.id.tvChoose).visibility == VISIBLE
        set(value) {
            if (value) {
                findViewById<TextView>(R.id.tvChoose).visible()
                findViewById<ConstraintLayout>(R.id.ll_choose_area).gone()
            } else {
                findViewById<TextView>(R.id.tvChoose).gone()
                findViewById<ConstraintLayout>(R.id.ll_choose_area).visible()
            }
        }
}
