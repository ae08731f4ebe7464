/*
 * Shows a toast view announcing a vehicle exchange, sliding it in from the left and fading it out.
 * The view is inflated once and starts hidden. Callers add mToastView to a layout, fill it with
 * setInfo, then call startAnimation. Each start builds a new AnimatorSet whose listener shows the
 * view at start. At the end it hides the view, calls reserverAnimation on the marquee and passes
 * true to endCallBack. clear stops the current run early.
 */
package com.yy.mobile.ui.unionvehicle

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.widget.MarqueeLayout
import com.yy.mobile.util.ResolutionUtils

class UnionVehicleConvertTipView(context: Context) {

    companion object {
        const val TAG = "UnionVehicleConvertTipView"
    }

    /**
     * Only onAnimationEnd calls this, and it always passes true.
     */
    var endCallBack: ((Boolean) -> Unit)? = null
    var mToastView: View
    private var sets: AnimatorSet

    private var layoutMarquee: MarqueeLayout
    private var infoTxt: TextView

    init {
        // The view is inflated without a parent, so it appears only once the caller attaches
        // mToastView.
        mToastView =
            LayoutInflater.from(context).inflate(R.layout.live_vehicle_suc_toast_ly, null)
        sets = AnimatorSet()
        layoutMarquee = mToastView.findViewById(R.id.layout_marquee)
        infoTxt = mToastView.findViewById(R.id.infoTxt)
        mToastView.apply {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
        }
    }

    fun setInfo(name: String, vehicleName: String) {
        // The name fills the first placeholder and vehicleName the second.
        infoTxt.text = String.format("%s成功兑换座驾%s", name, vehicleName)
    }

    fun startAnimation() {
        // end() runs before the listeners are removed, so an interrupted toast still gets its
        // onAnimationEnd: the view is hidden and endCallBack fires before the new run starts.
        if (sets.isRunning || sets.isStarted) {
            sets.end()
            sets.removeAllListeners()
        }

        sets = AnimatorSet()
        // A finished run leaves alpha at 0, so it is reset here before the slide.
        mToastView.alpha = 1f
        val trans = ObjectAnimator.ofFloat(
            mToastView,
            "translationX",
            -ResolutionUtils.convertDpToPixel(164f, BasicConfig.getInstance().appContext),
            0f
        ).also {
            it.duration = 250
        }

        val alphaNode = ObjectAnimator.ofFloat(mToastView, "alpha", 1f, 0f).also {
            it.interpolator = LinearInterpolator()
            // The whole run takes 5000 ms: a 250 ms slide, a 4500 ms hold, then a 250 ms fade.
            it.startDelay = 4500
            it.duration = 250
        }
        sets.playSequentially(trans, alphaNode)
        sets.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                mToastView.apply {
                    if (visibility != View.GONE) {
                        visibility = View.GONE
                    }
                }
                layoutMarquee.reserverAnimation()
                endCallBack?.invoke(true)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                mToastView.apply {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }

        })
        sets.start()
    }

    fun clear() {
        // The listeners are removed only after end(), so a running toast still reaches
        // onAnimationEnd and its callback.
        sets.end()
        sets.removeAllListeners()
        layoutMarquee.reserverAnimation()
    }

}
