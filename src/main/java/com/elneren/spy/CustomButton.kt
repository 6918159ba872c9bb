package com.elneren.spy

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

/**
 * A Button for layouts whose touch listener calls performClick, so it overrides performClick.
 */
class CustomButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
