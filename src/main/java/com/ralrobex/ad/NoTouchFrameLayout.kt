package com.ralrobex.ad

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * An ad container that keeps touches on its area: what lies under it gets none of them.
 */
class NoTouchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun onTouchEvent(event: MotionEvent): Boolean = true
}
