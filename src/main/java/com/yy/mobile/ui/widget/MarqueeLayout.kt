package com.yy.mobile.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView

/** One line, scrolled sideways again and again while it is wider than the layout. */
class MarqueeLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    private var marquee: ObjectAnimator? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val distance = getChildAt(0).width - width
        if (distance > 0 && marquee == null) {
            marquee = ObjectAnimator.ofInt(this, "scrollX", 0, distance).also {
                it.interpolator = LinearInterpolator()
                it.duration = (distance * 10 / resources.displayMetrics.density).toLong() // 100 dp/s
                it.repeatCount = ValueAnimator.INFINITE
                it.start()
            }
        }
    }

    /** Stops and rewinds the line; the next layout scrolls it anew. */
    fun reserverAnimation() {
        marquee?.cancel()
        marquee = null
        scrollTo(0, 0)
        requestLayout()
    }
}
