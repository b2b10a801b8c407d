/*
 * Pairs a focus point with the preview resolution it refers to.
 */
package app.focus

import io.fotoapparat.parameter.Resolution

data class FocalRequest(
    val point: PointF,
    val previewResolution: Resolution
)
