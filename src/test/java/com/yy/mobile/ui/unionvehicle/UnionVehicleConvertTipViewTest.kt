/*
 * Drives the vehicle exchange toast under Robolectric with a paused choreographer, so animation
 * frames advance only when runFrames idles the main looper. newToast builds an Activity, stores it
 * as the app context and shows the toast's view as its content. Each test then calls setInfo,
 * startAnimation or clear and checks visibility, alpha, translationX, marquee scroll and the end
 * callback at chosen clock times. JUnit makes a new test class instance per test, so each test
 * gets a fresh toast and callback list.
 */
package com.yy.mobile.ui.unionvehicle

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.pluginunionlive.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A toast in an Activity, as the app shows it; frames wait for [runFrames]. */
fun newToast(): UnionVehicleConvertTipView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // appContext is lateinit, so it must be set before anything reads it; here it is set before
    // the toast exists.
    BasicConfig.getInstance().appContext = activity
    // While paused, frames never run on their own, so each test controls animation time exactly.
    ShadowChoreographer.setPaused(true)
    return UnionVehicleConvertTipView(activity).also { activity.setContentView(it.mToastView) }
}

/**
 * Runs ms rounded down to a multiple of 10 as 10 ms steps, so 15 runs one step and 5 runs none.
 */
fun runFrames(ms: Int) = repeat(ms / 10) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}

/** The README's example, out of the normal run: prints the screen as the clock runs. */
@RunWith(RobolectricTestRunner::class)
class UnionVehicleConvertTipViewExample {

    @Test
    fun example() {
        val toast = newToast()
        val view = toast.mToastView
        toast.endCallBack = { println("endCallBack($it)") }
        toast.setInfo("A fan with a rather long name", "Golden Dragon Chariot")
        var time = 0
        fun show(ms: Int) {
            runFrames(ms)
            time += ms
            println("$time ms: ${view.findViewById<TextView>(R.id.infoTxt).text} " +
                (if (view.visibility == View.VISIBLE) "VISIBLE" else "GONE") +
                " translationX ${view.translationX} alpha ${view.alpha} line ${view.findViewById<View>(R.id.layout_marquee).scrollX}")
        }
        // Runs no frames, so this prints the state before startAnimation.
        show(0)
        toast.startAnimation()
        // The clock reaches 10, 110, 2110, 4110, 4850 and 5100 ms, printing at each.
        listOf(10, 100, 2000, 2000, 740, 250).forEach(::show)
    }
}

@RunWith(RobolectricTestRunner::class)
class UnionVehicleConvertTipViewTest {

    /**
     * Records each Boolean passed to endCallBack, in call order.
     */
    private val ends = mutableListOf<Boolean>()
    private val toast = newToast().also { it.endCallBack = { ends += it } }
    private val view = toast.mToastView
    private val shown get() = view.visibility to view.alpha

    @Test
    fun show() {
        assertEquals(View.GONE, view.visibility)
        toast.setInfo("Tom", "Car")
        assertEquals("Tom成功兑换座驾Car", view.findViewById<TextView>(R.id.infoTxt).text)
        toast.startAnimation()
        runFrames(10)
        assertEquals(View.VISIBLE to 1f, shown)
        // After one 10 ms frame the view is still sliding in, near -164 px.
        assertEquals(-164f, view.translationX, 10f)
        runFrames(300)
        assertEquals(0f, view.translationX)
        runFrames(4400)
        assertEquals(View.VISIBLE to 1f, shown)
        runFrames(150)
        // At 4860 ms the fade has begun; by 5060 ms the view is gone and exactly one true was
        // reported.
        assertNotEquals(1f, view.alpha)
        runFrames(200)
        assertEquals(View.GONE, view.visibility)
        assertEquals(listOf(true), ends)
    }

    @Test
    fun restart() {
        toast.startAnimation()
        runFrames(4900)
        toast.startAnimation()
        // Right after the restart at 4900 ms the list holds one true; the second run is fully
        // shown at 9600 ms and adds another true by 10000 ms.
        assertEquals(listOf(true), ends)
        runFrames(4700)
        assertEquals(View.VISIBLE to 1f, shown)
        runFrames(400)
        assertEquals(listOf(true, true), ends)
    }

    @Test
    fun dismiss() {
        // Clear before any start is allowed; the clear at 1000 ms hides the view at once, and only
        // one true is reported over the next 5000 ms.
        toast.clear()
        toast.startAnimation()
        runFrames(1000)
        toast.clear()
        assertEquals(View.GONE, view.visibility)
        runFrames(5000)
        assertEquals(listOf(true), ends)
    }

    @Test
    fun marquee() {
        val marquee = view.findViewById<View>(R.id.layout_marquee)
        // This text makes the line scroll; once the toast ends the line is back at 0, and later
        // short text never scrolls.
        toast.setInfo("A long user name of a fan", "Golden Dragon Chariot")
        toast.startAnimation()
        runFrames(1000)
        assertNotEquals(0, marquee.scrollX)
        runFrames(5000)
        assertEquals(0, marquee.scrollX)
        toast.setInfo("Tom", "Car")
        toast.startAnimation()
        runFrames(2000)
        assertEquals(0, marquee.scrollX)
    }
}
