/*
 * onDraw checks on every draw whether the text is wider than the padded width. If it is, it sets a
 * horizontal gradient shader on the text paint, running from the current text colour to the same
 * colour at zero alpha. Otherwise it clears the shader, so shorter text draws plainly.
 */
package com.tuya.smart.multileveldialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that fades out over its last [setGradientScope] pixels when it is wider than the
 * view, instead of being cut off.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var gradientScope = 0f

    fun setGradientScope(scope: Float) {
        gradientScope = scope
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val end = (width - paddingRight).toFloat()
        val textWidth = paint.measureText(text.toString())
        if (gradientScope > 0 && textWidth > end - paddingLeft) {
            // Example: width 300, paddings of 20 and a scope of 80 give an end of 280 and a start
            // of 200. A scope wider than the text area starts the fade at the left padding.
            val start = maxOf(paddingLeft.toFloat(), end - gradientScope)
            val color = currentTextColor
            paint.shader = LinearGradient(start, 0f, end, 0f, color, color and 0x00FFFFFF,
                Shader.TileMode.CLAMP)
        } else {
            paint.shader = null
        }
        super.onDraw(canvas)
    }
}
