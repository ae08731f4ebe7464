/*
 * Scales dp to pixels by display density: 10 dp at density 2 is 20 px.
 */
package com.yy.mobile.util

import android.content.Context

object ResolutionUtils {

    fun convertDpToPixel(dp: Float, context: Context): Float =
        dp * context.resources.displayMetrics.density
}
