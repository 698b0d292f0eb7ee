/*
 * A LinearLayout the user can drag by shifting its left and bottom margins. onInterceptTouchEvent
 * watches gestures aimed at children and takes one over once the finger passes a threshold;
 * onTouchEvent then turns each move into margin changes through updateViewLocation. Both handlers
 * share downX/downY as the last raw screen point, so each move applies only the step since the
 * previous event.
 */
package com.dorvaria.quan.videowzproject.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

class ViewMoveLL @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    private var isMove = false
    private val scrollThresholdValue = 20

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isMove = false
                downX = event.rawX
                downY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Only positive deltas are compared, so just a move of more than 20 px right or
                // down starts a drag; resetting the point here makes the first dragged step start
                // from the crossing.
                if (event.rawX - downX > scrollThresholdValue || event.rawY - downY > scrollThresholdValue) {
                    isMove = true
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> {
                isMove = false
            }
        }
        // Once this returns true, the layout takes the rest of the gesture itself and its children
        // get a cancel.
        return isMove || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                updateViewLocation(event.rawX - downX, event.rawY - downY)
                downX = event.rawX
                downY = event.rawY
            }
        }
        // Returning true keeps the gesture's later events coming to this view even when no child
        // consumed the down event.
        return true
    }

    private fun attachSideAnimation() {
        animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(500)
            .x(0.0f)
            .start()
    }

    private fun updateViewLocation(xMove: Float, yMove: Float) {
        val vialLp = layoutParams
        if (vialLp is MarginLayoutParams) {
            // Screen Y grows downward, so dragging down 30 px lowers bottomMargin by 30; toInt
            // truncates each step, so a 0.6 px move changes nothing.
            vialLp.bottomMargin = (vialLp.bottomMargin - yMove).toInt()
            vialLp.leftMargin = (vialLp.leftMargin + xMove).toInt()
        }
        layoutParams = vialLp
    }
}
