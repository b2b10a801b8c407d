/*
 * A TextureView that sizes itself to a width:height ratio. setAspectRatio stores the ratio and
 * requests a new layout, and onMeasure then fits the measured size to that ratio, or keeps the
 * spec size while either ratio term is zero.
 */
package com.calnerio.checkmob.modules.chassicapture.util

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

class AutoFitTextureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : TextureView(context, attrs, defStyle) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    fun setAspectRatio(width: Int, height: Int) {
        require(!(width < 0 || height < 0)) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height)
        } else {
            // The spec side that is larger for the ratio is kept and the other side is scaled to
            // match, so the result can exceed the spec on one side. Example: spec 1080x1920 at
            // ratio 3:4 gives 1920*3/4 = 1440, and 1080 > 1440 is false, so the view measures
            // 1440x1920.
            if (width > height * ratioWidth /ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }
    }
}
